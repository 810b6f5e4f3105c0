/*
 * Renders a shared-location chat message: the place's name and address over a map image loaded
 * from the location's picture id, inside a bubble whose arrow location depends on who sent it.
 * Tapping the image runs the open-map command with the context, 108 and the location stored by the
 * latest call to show.
 */
package com.syrotro.technologytemplate.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.DisplayUtils;
import com.syrotro.technologytemplate.core.message.file.LoadImageUtils;
import com.syrotro.technologytemplate.message.R;
import com.syrotro.technologytemplate.message.global.TTMessageCommandIds;
import com.syrotro.technologytemplate.message.util.ImageCropSquareTransformation;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.GeographicLocation;

public class GeographicLocationView extends BaseChatView {
    private GeographicLocation geographicLocation;

    private RelativeLayout rlPoint_layout;
    private LinearLayout llPlace;
    private BubbleImageView ivBg;
    private TextView tvName;
    private TextView tvAddress;

    private ImageCropSquareTransformation imageTransformation = new ImageCropSquareTransformation();
    private DialogueVo mDialogueVo;
    private Context mContext;

    public GeographicLocationView(Context context) {
        super(context);
        this.mContext = context;
        imageTransformation.setImageCropSquareParam(context,100);
        initView();
    }

    @Override
    public void show(DialogueVo dialogueVo, boolean isMyMessage) {
        // A message without a location leaves name, address and image as they were, but the stored
        // location field still takes the null.
        mDialogueVo = dialogueVo;
        geographicLocation = mDialogueVo.getLocation();
        if (geographicLocation != null) {
            rlPoint_layout.setVisibility(GONE);
            tvName.setText(geographicLocation.getName());
            tvAddress.setText(geographicLocation.getAddress());

            // Loads the "_middle_image" variant at 240 x 160 dp converted to pixels, for example
            // 480 x 320 px at 2x density.
            int width = DisplayUtils.dip2px(getContext(), 240);
            int height = DisplayUtils.dip2px(getContext(), 160);
            PicassoImageLoader.load(getContext(), LoadImageUtils.getImageUrl(geographicLocation.getPicId(), "_middle_image"), ivBg, width, height);

            if (isMyMessage) {
                ivBg.setArrowLocation(1);
            } else {
                ivBg.setArrowLocation(0);
            }
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tt_message_place_view, this);
        llPlace = (LinearLayout) view.findViewById(R.id.name_address_layout);
        rlPoint_layout = (RelativeLayout) view.findViewById(R.id.point_layout);
        ivBg = (BubbleImageView) view.findViewById(R.id.iv_bg);
        tvName = (TextView) view.findViewById(R.id.name);
        tvAddress = (TextView) view.findViewById(R.id.address);
        // The listener reads geographicLocation when tapped, not when attached, so it sends
        // whatever the latest call to show stored, or null before any call.
        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object[] parms = {mContext, 108, geographicLocation};
                MupCommandsCenter.execute(TTMessageCommandIds.OPEN_MAP_COMMAND_ID, parms);
            }
        });
    }

    /**
     * Returns the location from the latest call to show, or null before any call or when that
     * message had none.
     */
    public GeographicLocation getGeographicLocationVo() {
        return geographicLocation;
    }
}
