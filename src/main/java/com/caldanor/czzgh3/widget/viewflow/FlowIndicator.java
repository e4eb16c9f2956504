package com.caldanor.czzgh3.widget.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * pass ViewFlow instance
     * 
     * @param view
     *            ViewFlow
     */
    public void 

    setViewFlow(ViewFlow view);

    /**
     * Receives the current and previous scroll values, ordered h, v, oldh, oldv.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
