/*
 * Wraps one entry that holds either an EMConversation from the Easemob chat library or an
 * EventBean, tagged by eventtype and carrying a create time as text; which reference is filled is
 * up to the caller.
 */
package com.caldanor.czzgh3.bean.event;

import com.easemob.chat.EMConversation;
import com.caldanor.czzgh3.bean.BaseBean;

public class EventLocal extends BaseBean{
  public static int EVENT_CHAT=0;
  public static int EVENT_SHIJIAN=1;
	
  private EventBean eventBean;
  private EMConversation eMConversation;
  /**
   * Starts at 0, the value of EVENT_CHAT, so an entry whose type is never set reads as EVENT_CHAT
   * rather than EVENT_SHIJIAN.
   */
  private int eventtype;
  private String create_time;
  
public EventBean getEventBean() {
	return eventBean;
}
public void setEventBean(EventBean eventBean) {
	this.eventBean = eventBean;
}
public EMConversation geteMConversation() {
	return eMConversation;
}
public void seteMConversation(EMConversation eMConversation) {
	this.eMConversation = eMConversation;
}
public int getEventtype() {
	return eventtype;
}
public void setEventtype(int eventtype) {
	this.eventtype = eventtype;
}
public String getCreate_time() {
	return create_time;
}
public void setCreate_time(String create_time) {
	this.create_time = create_time;
}
  
  

  
}
