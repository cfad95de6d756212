/*
 * Shows a list of community works as swipeable rows in a RecyclerView, using the swipe library's
 * item manager to track which rows are open. Rows are inflated and their views bound through the
 * holder, and each bind fills a row from one CommunityWork. Swiping a row to the right edge
 * reveals a delete area. A tap on the row is forwarded to an optional click listener only while no
 * swipe is open on that position. Counts and the file-type icon come from the work's resource
 * file, with zeros and a default icon when it has none.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.edu.pellazo.common.utils.DensityUtil;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.dialog.SimpleDialog;
import cn.edu.pellazo.lcell.entity.CommunityWork;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.utils.DateUtil;
import cn.edu.pellazo.lcell.utils.FileUtil;
import cn.edu.pellazo.lcell.utils.ToastUtil;
import cn.edu.pellazo.lcell.utils.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

@Deprecated
public class WorkListAdapter extends RecyclerSwipeAdapter<WorkListAdapter.SimpleViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so the item count and every bind read whatever the caller's list holds at
     * that moment.
     */
    List<CommunityWork> datas;
    /**
     * May stay null; the row click handler checks it before forwarding.
     */
    ItemClickListener listener;

    public WorkListAdapter(Context context, List<CommunityWork> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    public void setListener(ItemClickListener itemClickListener){
        listener = itemClickListener;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are built.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works_list, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, final int position) {
        // The position is final so the click handlers created below can capture it.
        CommunityWork community = datas.get(position);
        // LayDown leaves the revealed delete view in place while the surface slides off it, and
        // the delete view is registered as the right-edge drag target.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.ll_delete));

        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on an open row only closes it; only a closed row with a listener set
                // reports the click. In both cases every open row is then closed.
                if (!mItemManger.isOpen(position) && listener != null) {
                    listener.onclick(v,position);
                    ToastUtil.getInstance().showToast("事件22");
                }
                mItemManger.closeAllItems();
            }
        });
        viewHolder.deleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemManger.closeAllItems();
                ToastUtil.getInstance().showToast("删除成功！");
            }
        });
        // Converts 4 dp to pixels for the gap between each count's drawable and its text, so the
        // gap has the same physical size on every screen density.
        viewHolder.downloadCountTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 4));
        viewHolder.viewCountTv.setCompoundDrawablePadding(DensityUtil.dp2px(mContext, 4));
        ResourceFile folder = community.getResourceFile();
        viewHolder.titleTv.setText(community.getTitle());
        if (folder != null) {
            // A missing download count is replaced with "0" and written back into the entity, so
            // later binds of the same item find it already set.
            if (folder.getDownloadCount() == null) {
                folder.setDownloadCount("0");
            }
            viewHolder.downloadCountTv.setText(folder.getDownloadCount());
            // The view count is converted with String.valueOf, while the download count is already
            // text and is shown as stored.
            viewHolder.viewCountTv.setText(String.valueOf(folder.getViewCount()));
            viewHolder.fileIconIv.setImageDrawable(getFileIcon(folder.getName()));
        } else {
            viewHolder.downloadCountTv.setText("0");
            viewHolder.viewCountTv.setText("0");
            viewHolder.fileIconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default));
        }
        viewHolder.usernameTv.setText(Utils.getUserName(community.getCreator()));
        // The creation time is converted to a Long and formatted by DateUtil; the dotted date
        // style is chosen there.
        viewHolder.dateTv.setText(DateUtil.getDateStrDot(Long.valueOf(community.getCreateTime())));

        // Tapping the revealed delete area opens a confirmation dialog with a prompt asking
        // whether to delete this work.
        viewHolder.deleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDialog simpleDialog = SimpleDialog.showDialog(mContext, "是否将此作品删除？");
                simpleDialog.setOnClickListener(new SimpleDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                        switch (which){
                            default:
                                break;
                        }
                    }
                });
            }
        });
        // 标签不显示
        viewHolder.typeTv.setVisibility(View.GONE);

        // 设置position
        mItemManger.bind(viewHolder.itemView, position);
    }


    /**
     * Maps the media type code that FileUtil returns for the file name to an icon. For example a
     * name whose code is 5 gets the PPT icon, and any code not listed here, such as 4, 6 or 9,
     * gets the default icon.
     */
    private Drawable getFileIcon(String fileName) {
        Drawable drawable;
        switch (FileUtil.mediaType(fileName)) {
            case 1:     // 音频
                drawable = mContext.getResources().getDrawable(R.drawable.ic_audio);
                break;
            case 2:     // 视频
                drawable = mContext.getResources().getDrawable(R.drawable.ic_video);
                break;
            case 3:     // 图片
                drawable = mContext.getResources().getDrawable(R.drawable.ic_picture);
                break;
            case 5:     // PPT
                drawable = mContext.getResources().getDrawable(R.drawable.ic_ppt);
                break;
            case 8:     // PDF
                drawable = mContext.getResources().getDrawable(R.drawable.ic_pdf);
                break;
            case 7:     // word
                drawable = mContext.getResources().getDrawable(R.drawable.ic_document);
                break;
            case 10:     // 文本
                drawable = mContext.getResources().getDrawable(R.drawable.ic_txt);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.ic_default);
                break;
        }
        return drawable;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes to it show up only after the adapter is
        // notified.
        return datas.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swp_layout;
    }

    /**
     * Receives the tapped surface view and the row's adapter position.
     */
    public interface ItemClickListener{
        void onclick(View v, int position);
    }

    /**
     * The fields are not private so the binding class can assign them. ButterKnife.bind fills them
     * in the constructor, once for each inflated row.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swp_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.ll_delete)
        LinearLayout deleteLl;
        @BindView(R.id.tv_download)
        TextView downloadCountTv;
        @BindView(R.id.tv_view)
        TextView viewCountTv;
        @BindView(R.id.tv_title)
        TextView titleTv;
        @BindView(R.id.iv_image)
        ImageView fileIconIv;
        @BindView(R.id.tv_username)
        TextView usernameTv;
        @BindView(R.id.tv_date)
        TextView dateTv;
        @BindView(R.id.tv_type)
        TextView typeTv;
        public SimpleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
