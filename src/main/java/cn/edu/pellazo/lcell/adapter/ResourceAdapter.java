/*
 * Binds each ResourceFile to a list row, showing its name as text next to an icon chosen from the
 * same name, and logs the file's type. CommonAdapter calls convert once per row. convert then
 * calls getFileIcon with the name it has just displayed.
 */
package cn.edu.pellazo.lcell.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.edu.pellazo.common.recyclerview.CommonAdapter;
import cn.edu.pellazo.common.recyclerview.base.ViewHolder;
import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.entity.ResourceFile;
import cn.edu.pellazo.lcell.utils.FileUtil;

import java.util.List;

public class ResourceAdapter extends CommonAdapter<ResourceFile> {
    /**
     * Kept only to load drawables in getFileIcon. It is the same context that is passed to the
     * base adapter.
     */
    private Context context;

    public ResourceAdapter(Context context, int layoutId, List<ResourceFile> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, ResourceFile resourceFile, int position) {
        holder.setText(R.id.tv_resource_name, resourceFile.getName());
        // The icon comes from the file name through getFileIcon, not from getType(). The type only
        // reaches the log line below.
        holder.setImageDrawable(R.id.iv_file_icon, getFileIcon(resourceFile.getName()));
        Log.i("ResourceAdapter","resourcetype: " + resourceFile.getType());
    }

    // Picks an icon by the media type code that FileUtil derives from the file name
    private Drawable getFileIcon(String fileName) {
        Drawable drawable;
        // Code 6 and every code with no case of its own map to ic_default. For example, a name
        // whose code is 4 or 9 gets the same icon as one whose code is 6.
        switch (FileUtil.mediaType(fileName)) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.ic_audio);
                break;
            case 7:
                drawable = context.getResources().getDrawable(R.drawable.ic_document);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.drawable.ic_default);
                break;
            case 8:
                drawable = context.getResources().getDrawable(R.drawable.ic_pdf);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.drawable.ic_ppt);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.ic_picture);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.ic_video);
                break;
            case 10:
                drawable = context.getResources().getDrawable(R.drawable.ic_txt);
                break;
            default:
                drawable = context.getResources().getDrawable(R.drawable.ic_default);
                break;
        }
        return drawable;
    }
}
