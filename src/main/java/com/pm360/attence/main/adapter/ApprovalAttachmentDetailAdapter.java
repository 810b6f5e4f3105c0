/*
 * Binds a list of Document attachments into rows that show an icon, a full name and a size. Each
 * holder finds its views once when its row is inflated. The rows are for display only, so the
 * delete icon is hidden. Tapping a row hands the file name and a REST download URL built from the
 * attachment id to FileViewUtil.
 */
package com.pm360.attence.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm360.attendance.R;
import com.pm360.fileexplorer.FileIconHelper;
import com.pm360.libmup.model.entity.Document;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.utils.FileUtil;
import com.pm360.utility.utils.FileViewUtil;

import java.util.List;

/**
 * Attachments of one approval step: icon, name and size; a tap opens the file.
 */
public class ApprovalAttachmentDetailAdapter extends RecyclerView.Adapter<ApprovalAttachmentDetailAdapter.AttachmentHolder> {

    /**
     * This must be an Activity, because the click handler casts it to one to open the file.
     */
    private Context context;
    /**
     * The list is kept by reference, so the item count follows its current size.
     */
    private List<Document> documents;

    public ApprovalAttachmentDetailAdapter(Context context, List<Document> data) {
        this.context = context;
        this.documents = data;
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attachment_item_layout, parent, false);
        return new AttachmentHolder(view);
    }

    @Override
    public void onBindViewHolder(AttachmentHolder holder, int position) {
        final Document document = documents.get(position);
        // Every row hides its delete icon, so attachments cannot be removed from this list.
        holder.delete.setVisibility(View.GONE);
        // The icon is chosen from the extension at the end of the attachment name.
        holder.type.setImageResource(FileIconHelper.getFileIcon(document.getAttachsName()));
        holder.name.setText(FileUtil.getFileFullName(document.getAttachsName()));
        holder.size.setText(FileUtil.getFileSize(document.getAttachsLength()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // document is captured as final, so each row's listener opens its own file even
                // after the holder is reused.
                FileViewUtil.viewFile((Activity) context, document.getAttachsName(),
                        RemoteService.getRestfulFileUrl(document.getAttachsId()), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * findViewById runs once per inflated row instead of on every bind.
     */
    class AttachmentHolder extends RecyclerView.ViewHolder {
        public View delete;
        public ImageView type;
        public TextView name;
        public TextView size;

        public AttachmentHolder(View itemView) {
            super(itemView);
            delete = itemView.findViewById(R.id.iv_attachment_delete);
            type = (ImageView) itemView.findViewById(R.id.iv_attachment_type);
            name = (TextView) itemView.findViewById(R.id.tv_file_name);
            size = (TextView) itemView.findViewById(R.id.tv_file_size);
        }
    }
}
