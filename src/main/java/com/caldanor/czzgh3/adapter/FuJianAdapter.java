/*
 * Shows a list of attachment files, each row offering the name, an optional size text, a type icon
 * or thumbnail, an open button and a delete button. getView recycles rows through a ViewHolder and
 * rebinds all content and click listeners on each call. The open button goes through openFile,
 * which checks the path and the file and asks the system for a viewer. The delete button removes
 * the entry from the shared list and refreshes. getFileSpace is a standalone byte-to-text helper
 * that getView does not use.
 */
package com.caldanor.czzgh3.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.FujianBean;
import com.caldanor.czzgh3.utils.BitmapUtil;
import com.caldanor.czzgh3.utils.ShowUtils;
import com.caldanor.czzgh3.utils.SuffxUtils;
import com.caldanor.czzgh3.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class FuJianAdapter extends BaseAdapter {

    private Context mContext;
    private List<FujianBean> list;
    /**
     * Defaults to true; a change only shows on rows bound afterwards, so rows already on screen
     * keep their button until they are rebound.
     */
    private boolean isCanDelete = true;

    public FuJianAdapter(Context context, List<FujianBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setIsCanDelete(boolean isCanDelete) {
        this.isCanDelete = isCanDelete;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the FujianBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fujian_item, null);
            holder.file_name = (TextView) view.findViewById(R.id.file_name);
            holder.open_btn = (TextView) view.findViewById(R.id.open_btn);
            holder.del_btn = (TextView) view.findViewById(R.id.del_btn);
            holder.file_size = (TextView) view.findViewById(R.id.file_size_tv);
            holder.type_img = (ImageView) view.findViewById(R.id.type_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final FujianBean workDetailFuJianBean = list.get(position);
        new File(workDetailFuJianBean.getFilePath());
        String fileName = workDetailFuJianBean.getFile_name();
        holder.file_name.setText(fileName);

        String size = workDetailFuJianBean.getFile_size();
        if (TextUtils.isEmpty(size)) {
            holder.file_size.setVisibility(View.GONE);
        } else {
            holder.file_size.setText(size);
        }

        // The type icon is set first as a fallback and is replaced only if a thumbnail can be
        // made. The suffix is lower-cased, so "PHOTO.JPG" takes the image branch, while "jpeg" or
        // other types keep the icon.
        int type = Utils.getFileDrawable(fileName);
        holder.type_img.setImageResource(type);
        Bitmap bitmap = null;
        String suffx = Utils.getFileSuffx(fileName).toLowerCase();
        if ("mp4".equals(suffx)) {
            bitmap = BitmapUtil.getVideoThumbnail(workDetailFuJianBean.getFilePath(), 80, 80, 3);
        } else if ("jpg".equals(suffx) || "png".equals(suffx)) {
            bitmap = BitmapUtil.getImageThumbnail(workDetailFuJianBean.getFilePath(), 80, 80);
        }
        if (bitmap != null) {
            holder.type_img.setImageBitmap(bitmap);
        }
        // Listeners are set on every bind so a recycled row acts on its current entry and
        // position, not the one it was first built for.
        holder.open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(workDetailFuJianBean.getFilePath());
            }
        });
        holder.del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by the position captured at bind time holds because
                // notifyDataSetChanged rebinds every visible row, giving each listener its new
                // position.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        if (isCanDelete) {
            holder.del_btn.setVisibility(View.VISIBLE);
        } else {
            holder.del_btn.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 文件单位转换
     *
     * @param size 字节数
     */
    public String getFileSpace(long size) {
        double size1 = size;
        String unit = "K";
        // For example, 1536 bytes gives 1.5 and prints "1.50K"; 3145728 bytes gives 3072 K, which
        // reaches 1024 and becomes "3.00M". Sizes under 1024 bytes still print in K, so 512 bytes
        // prints as "0.50K".
        double temp = size1 / 1024;
        if (temp >= 1024) {
            unit = "M";
            temp = temp / 1024;
        }
        return new DecimalFormat("0.00").format(temp) + unit;
    }

    private void openFile(String path) {
        // An empty path shows a "file does not exist, downloading" message; an existing path to a
        // missing file shows a download-error message instead.
        if (TextUtils.isEmpty(path)) {
            ShowUtils.showToast("文件不存在,正在下载");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ShowUtils.showToast("下载出错");
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is needed because mContext may be any Context, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = SuffxUtils.getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        // Checking for a handler first avoids the ActivityNotFoundException that startActivity
        // would throw when no app can view this MIME type.
        if (!hasApp(intent)) {
            ShowUtils.showToast("您的手机不支持打开此类文件");
        } else {
            mContext.startActivity(intent);
        }
    }

    // 获取手机程序
    public boolean hasApp(Intent intent) {
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        return apps.size() > 0;
    }

    static final class ViewHolder {
        TextView id;
        TextView open_btn;
        TextView file_name;
        TextView del_btn;
        TextView file_size;
        TextView ht_name_zh;
        TextView creater_name;
        TextView create_time;
        ImageView type_img;
    }

}
