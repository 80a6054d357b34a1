/*
 * Lists a class's students for evaluation, showing each student's name and avatar, plus 已评 when
 * the student's ID appears in the list of already evaluated IDs. Rows are recycled through a
 * ViewHolder tag, and avatars load through the shared image loader with the options and listener
 * given at construction.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.entity.ClassStudent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * Description：班级评价学生列表适配器
 */
public class ClassCommentAdapter extends BaseAdapter {
    private Context context;
    private List studentData;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;
    private ImageLoader imageloader;
    /**
     * Holds student ID strings that are compared with equals against ClassStudent.getStudentID.
     * Duplicates do no harm, because the scan stops at the first match.
     */
    private List endCommentStudentId;

    public static final String TAG = "SchoolNewAdapter";

    /**
     * Both lists are kept by reference, so an ID added to endCommentStudentId shows 已评 for that
     * student once the rows are redrawn.
     */
    public ClassCommentAdapter(Context context,List studentData,List endCommentStudentId,ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener){
        this.context = context;
        this.studentData=studentData;
        this.endCommentStudentId=endCommentStudentId;
        this.imageloader=imageloader;
        this.options=options;
        this.animateFirstListener=animateFirstListener;
    }

    @Override
    public int getCount() {
        return studentData.size();
    }

    @Override
    public Object getItem(int position) {
        return studentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached, while a recycled row reuses the holder from
        // its tag and so still carries the previous student's status.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_class_comment_list_item,parent,false);
            holder=new ViewHolder();
            holder.name=(TextView)convertView.findViewById(R.id.evaluate_name);
            holder.status=(TextView)convertView.findViewById(R.id.evaluate_name_status);
            holder.evaluate_image=(CircleImageView)convertView.findViewById(R.id.evaluate_image);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        ClassStudent classStudent=(ClassStudent)studentData.get(position);
        holder.name.setText(classStudent.getStudentName());
        // This is a linear scan for every row, so each row costs one pass over the evaluated IDs.
        // The status text is cleared first, and only a match writes it.
        holder.status.setText("");
        for (int i = 0; i < endCommentStudentId.size(); i++) {
            // Each entry is cast to String, so the list must hold only strings. For example, with
            // IDs [a, b] and student b, the loop matches at index 1 and stops.
            String studentId=(String) endCommentStudentId.get(i);
            if (studentId.equals(classStudent.getStudentID())) {
                holder.status.setText("已评");
                break;
            }
        }
        // The avatar URI is derived from the student ID and drawn into the round image view.
        String imageUrl = AvatarUriUtils.getUri(context, classStudent.getStudentID(), 1);
        imageloader.displayImage(imageUrl, holder.evaluate_image, options, animateFirstListener);
        return convertView;
    }
    /**
     * Caches the row's three views so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView name;
        TextView status;
        CircleImageView evaluate_image;
    }
}
