/*
 * Feeds a ListView-style list of community works, where each row shows a title, download and view
 * counts, a file-type icon, the creator's name and the creation date. getView reuses a recycled
 * row when it gets one, keeping the ViewHolder in the view's tag, and rewrites every field so no
 * value carries over. Works without a resource file show zero counts and the default icon.
 * Otherwise the icon comes from the file name's media type through getFileIcon.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import java.util.List;

public class CheckWorkListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * This is the caller's list object, not a copy, so changes made elsewhere show up here.
     */
    List<CommunityWork> datas;

    public CheckWorkListAdapter(Context context,List<CommunityWork> datas){
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids aren't stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommunityWork workItem = datas.get(i);
        ViewHolder viewHolder;
        // The first call inflates the row and stores a holder in its tag. Later calls with a
        // recycled view reuse that holder instead of looking up views again.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_check_work_list,viewGroup,false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // 4dp is converted to pixels for the current screen density.
        viewHolder.downloadCountTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext,4));
        viewHolder.viewCountTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext,4));
        ResourceFile resourceFile = workItem.getResourceFile();

        viewHolder.titleTv.setText(workItem.getTitle());
        if(resourceFile != null){
            // The "0" is written into the shared ResourceFile, so the entity keeps it after the
            // row is drawn.
            if(resourceFile.getDownloadCount() == null){
                resourceFile.setDownloadCount("0");// 如果没有得到下载次数，就把下载设为"0"
            }
            viewHolder.downloadCountTv.setText(resourceFile.getDownloadCount());
            viewHolder.viewCountTv.setText(String.valueOf(resourceFile.getViewCount()));
            viewHolder.fileIconIv.setImageDrawable(getFileIcon(resourceFile.getName()));
        }else{
            viewHolder.downloadCountTv.setText("0");
            viewHolder.viewCountTv.setText("0");
            viewHolder.fileIconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default));
        }
        // The creator's name goes through Utils.nameStr with a limit argument of 7.
        viewHolder.usernameTv.setText(Utils.nameStr(Utils.getUserName(workItem.getCreator()),7));
        // createTime must be a numeric string. Long.valueOf throws NumberFormatException for null
        // or non-numeric text.
        viewHolder.dateTv.setText(DateUtil.getDateStrDot(Long.valueOf(workItem.getCreateTime())));

        // 设置type不可见
        viewHolder.typeTv.setVisibility(View.GONE);

        return view;
    }

    /**
     * Maps FileUtil.mediaType codes to icons: each listed code picks its own drawable, while 6 and
     * any unlisted code both give ic_default.
     */
    private Drawable getFileIcon(String name){
        Drawable drawable;
        switch (FileUtil.mediaType(name)){
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_picture);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_video);
                break;
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_audio);
                break;
            case 7:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_document);
                break;
            case 6:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_default);
                break;
            case 5:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_ppt);
                break;
            case 8:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_pdf);
                break;
            case 10:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_txt);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_default);
                break;
        }
        return drawable;
    }

    /**
     * ButterKnife assigns these fields directly, so they must not be private. The constructor
     * binds them from the inflated row.
     */
    public static class ViewHolder{
        @BindView(R.id.tv_download) TextView downloadCountTv;
        @BindView(R.id.tv_view) TextView viewCountTv;
        @BindView(R.id.tv_title) TextView titleTv;
        @BindView(R.id.iv_image) ImageView fileIconIv;
        @BindView(R.id.tv_username) TextView usernameTv;
        @BindView(R.id.tv_date) TextView dateTv;
        @BindView(R.id.tv_type) TextView typeTv;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
