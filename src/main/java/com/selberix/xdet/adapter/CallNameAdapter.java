/*
 * Adapts a list of class students into roll-call rows for a list view. Each row shows the
 * student's name, an attendance status looked up by student ID in a shared map, and an avatar
 * loaded through a shared image loader. getView reuses inflated rows through a tag-held
 * ViewHolder, and statusTextColor turns the status text into a color. The student list and the
 * status map are kept by reference, so changes the caller makes to them appear the next time rows
 * are drawn.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.common.utils.JudgeConstancUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.entity.ClassStudent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

/**
 * Description：点名适配器
 */
public class CallNameAdapter extends BaseAdapter {

    public static final String TAG = "SchoolNewAdapter";

    private Context context;
    /**
     * Elements are cast to ClassStudent in getView, so every entry must be one.
     */
    private List classStudents;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;
    private ImageLoader imageloader;
    // 学生点名状态
    private HashMap statusHashMap;

    /**
     * Stores the arguments as given; the image loader, options and listener are passed unchanged
     * to every displayImage call.
     */
    public CallNameAdapter(Context context,List classStudents, HashMap statusHashMap,ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener ){
        this.context = context;
        this.classStudents = classStudents;
        this.statusHashMap = statusHashMap;
        this.imageloader=imageloader;
        this.options=options;
        this.animateFirstListener=animateFirstListener;
    }


    // 显示不同状态的颜色
    private int statusTextColor(String status) {
        // Starts from the normal status color, so a status text matched by none of the branches
        // below keeps that default; getView only calls this with a non-null, non-empty status,
        // since status.equals would throw on null.
        int color = context.getResources().getColor(
                R.color.call_rollcall_student_status);
        // 迟到
        if (status.equals("迟到")) {
            color = context.getResources().getColor(
                    R.color.call_rollcall_student_status_late);
            // 早退
        } else if (status.equals("早退")) {
            color = context.getResources().getColor(
                    R.color.call_rollcall_student_status_early_exit);
            // 事假
        } else if (status.equals("事假")) {
            color = context.getResources().getColor(
                    R.color.call_rollcall_student_status_leave);
            // 病假
        } else if (status.equals("病假")) {
            color = context.getResources().getColor(
                    R.color.call_rollcall_student_status_sick);
            // 旷课
        } else if (status.equals("旷课")) {
            color = context.getResources().getColor(
                    R.color.call_rollcall_student_status_late);
        }
        return color;
    }

    @Override
    public int getCount() {
        return  classStudents.size();
    }

    @Override
    public Object getItem(int position) {
        return classStudents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the position itself, so IDs change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, a new one is inflated with attachToRoot false, because the list
        // view attaches it itself. Its three child views are then cached in a ViewHolder stored as
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_call_name_item, parent, false);
            holder = new ViewHolder();
            holder.name=(TextView)convertView.findViewById(R.id.rollcall_item_name);
            holder.status=(TextView)convertView.findViewById(R.id.rollcall_item_status);
            holder.headImage=(CircleImageView)convertView.findViewById(R.id.rollcall_item_img);
            convertView.setTag(holder);
        }else {
            // A recycled row still shows the previous student's values, so every field below must
            // be written on each call, including both branches of the status text.
            holder = (ViewHolder) convertView.getTag();
        }
        ClassStudent classStudent=(ClassStudent)classStudents.get(position);
        holder.name.setText(classStudent.getStudentName());
        // 设置学生点名状态
        String status = (String) statusHashMap.get(classStudent.getStudentID());
        // A missing map entry and an empty string both fall through to the default label; for
        // example, a student ID with no entry in the map is shown as 正常 in the normal color.
        if (status != null && !JudgeConstancUtils.isEmpty(status)) {
            holder.status.setText(status);
            holder.status.setTextColor(statusTextColor(status));
        } else {
            holder.status.setText("正常");
            holder.status.setTextColor(context.getResources().getColor(
                    R.color.call_rollcall_student_status));
        }
        // The avatar URI is built from the student ID, and the image loader fills the round image
        // view using the shared options and listener.
        String imageUrl = AvatarUriUtils.getUri(context, classStudent.getStudentID(), 1);
        imageloader.displayImage(imageUrl, holder.headImage, options, animateFirstListener);

        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder{
        TextView name;
        TextView status;
        CircleImageView headImage;
    }
}
