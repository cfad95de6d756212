/*
 * Drives a photo grid in AddConditionActivity from a list of picked files, with one cell per file
 * plus a trailing cell that opens an image chooser. Deleting a photo removes it from the list and
 * passes the list back through refreshPhotoList, which is how the grid is brought up to date. Once
 * the list holds nine files, the trailing add prompt is hidden, so the grid stops offering more.
 */
package cn.edu.pellazo.lcell.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.ui.activity.personal.AddConditionActivity;

import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;

import pl.aprilapps.easyphotopicker.EasyImage;

public class AddConditionGridAdapter extends RecyclerView.Adapter<AddConditionGridAdapter.ViewHolder> implements View.OnClickListener {
    private AddConditionActivity context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list object, not a copy, so a removal here also changes the activity's
     * list.
     */
    private ArrayList<File> arrayList;

    class ViewHolder extends BaseViewHolder {
        ImageView addConditionItemImg;
        TextView addConditionItemEmpty;
        FrameLayout addConditionItemContainer;
        ImageView addConditionItemDel;

        public ViewHolder(View view) {
            super(view);
            this.addConditionItemImg=(ImageView)itemView.findViewById(R.id.add_condition_item_img);
            this.addConditionItemEmpty=(TextView) itemView.findViewById(R.id.add_condition_item_empty);
            this.addConditionItemContainer=(FrameLayout) itemView.findViewById(R.id.add_condition_item_container);
            this.addConditionItemDel=(ImageView)itemView.findViewById(R.id.add_condition_item_del);
        }
    }

    public AddConditionGridAdapter(AddConditionActivity context, ArrayList<File> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_add_condition_grid, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The cell at index size is the add cell. For example, with two files, positions 0 and 1
        // show photos and position 2 shows the add prompt.
        if (arrayList.size() == 0 || position == arrayList.size()) {
            holder.addConditionItemEmpty.setVisibility(View.VISIBLE);
            holder.addConditionItemContainer.setVisibility(View.GONE);
        } else {
            holder.addConditionItemEmpty.setVisibility(View.GONE);
            holder.addConditionItemContainer.setVisibility(View.VISIBLE);
        }
        // With nine files, the extra cell at position 9 already has its container hidden, so
        // hiding the prompt leaves that cell blank.
        if (arrayList.size() == 9) {
            holder.addConditionItemEmpty.setVisibility(View.GONE);
        }
        holder.addConditionItemEmpty.setOnClickListener(this);
        holder.addConditionItemDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is removed by its bound position. The adapter itself isn't notified
                // here; the redraw comes from the activity.
                arrayList.remove(position);
                context.refreshPhotoList(arrayList);
            }
        });
        // Decoding only visible photo containers keeps arrayList.get from ever being called with
        // position equal to size, which would throw.
        if (holder.addConditionItemContainer.getVisibility() == View.VISIBLE) {
            holder.addConditionItemImg.setImageBitmap(BitmapFactory.decodeFile(arrayList.get(position).getPath()));
        }
    }

    @Override
    public int getItemCount() {
        // The one extra item is the trailing add cell.
        return arrayList.size() + 1;
    }

    /**
     * A single listener is shared by every add prompt, and it tells views apart by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_condition_item_empty:
                EasyImage.openChooser(context, "选择图片 ", true);
                break;
        }
    }
}
