/*
 * Shows a list of Picture items as images loaded from their restful file URLs, and reports the
 * tapped position to a MyRecyclerListener. The caller builds its own URL list in the same order,
 * so that position selects the matching image.
 */
package com.pm360.attence.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pm360.attence.extension.common.MyRecyclerListener;
import com.pm360.attendance.R;
import com.pm360.libmup.model.entity.Picture;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;

public class ApprovalPicDetailAdapter extends RecyclerView.Adapter<ApprovalPicDetailAdapter.PicHolder> {
    private Context context;
    private List<Picture> pictures;
    private MyRecyclerListener myRecyclerListener;

    public void setMyRecyclerListener(MyRecyclerListener myRecyclerListener) {
        this.myRecyclerListener = myRecyclerListener;
    }

    public ApprovalPicDetailAdapter(Context context, List<Picture> data) {
        this.context = context;
        this.pictures = data;
    }

    @Override
    public ApprovalPicDetailAdapter.PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach, so the item's layout params come from the
        // parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_approval_detail_img, parent, false);
        PicHolder holder = new PicHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PicHolder holder, final int position) {
        final Picture picture = pictures.get(position);
        Netroid.displayImage(RemoteService.getRestfulFileUrl(picture.getPic()), holder.imgView);
        holder.imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; setMyRecyclerListener must be called
                // before any image is tapped, since the listener is called without a null check.
                myRecyclerListener.onMyRecyclerListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null picture list.
        return pictures.size();
    }

    class PicHolder extends RecyclerView.ViewHolder {
        public ImageView imgView;

        public PicHolder(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(R.id.item_detail_img);
        }
    }
}
