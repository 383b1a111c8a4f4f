/*
 * Dialog that shows a list of banner advertisements in a BannerSlideShowView. initview builds one
 * RoundAngleImageView and one click-through url per advertisement, in list order, and hands them
 * to the slideshow, whose pages are then inflated on demand by ImageLoading. The back key cancels
 * it, touches outside do not, and a close icon dismisses it.
 */
package com.evrobex.jumai.xixiche.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrobex.jumai.xixiche.R;
import com.syberel.common.facade.model.BannerAdvertisementModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BannerDialog extends Dialog {
    private Context mContext;
    private BannerSlideShowView bannerAdvertisement;
    private List<BannerAdvertisementModel> bannerAdvertisements;
    private FinalBitmap finalBitmap;
    private ImageView ivCloseBanner;

    public BannerDialog(Context context, List<BannerAdvertisementModel> bannerAdvertisements) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
        this.bannerAdvertisements = bannerAdvertisements;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_advertisement);
        // Runs after setContentView because the findViewById calls in initview need the inflated
        // layout.
        initview();
    }

    private void initview() {
        finalBitmap = FinalBitmap.create(mContext);
        finalBitmap.configLoadfailImage(R.drawable.default_washhouse_photo);
        List<RoundAngleImageView> imageViews = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // Index i ties each view, url and advertisement together, so slideshow page n opens the
        // url of advertisement n.
        for (int i = 0; i < bannerAdvertisements.size(); i++) {
            RoundAngleImageView imageView = new RoundAngleImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
            finalBitmap.display(imageView, bannerAdvertisements.get(i).getImgUrl());
            urls.add(bannerAdvertisements.get(i).getUrl());
        }
        bannerAdvertisement = (BannerSlideShowView) findViewById(R.id.banner_advertisement);
        findViewById(R.id.iv_close_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerDialog.this.dismiss();
            }
        });
        // Urls and the loading listener are set before setBinnerData, which installs the adapter
        // and builds one dot per view.
        bannerAdvertisement.setBinnerUrls(urls);
        bannerAdvertisement.setImageLoadListener(new ImageLoading());
        bannerAdvertisement.setBinnerData(imageViews);
    }

    /**
     * Because this listener is set, the slideshow adapter asks it for each page instead of using
     * the prebuilt views.
     */
    private class ImageLoading implements BannerSlideShowView.ImageLoadingListener {
        @Override
        public Object loading(ViewGroup container, int position) {

            View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.banner_image_loading_view, container, false);
            RoundAngleImageView imageView = (RoundAngleImageView) imageLayout.findViewById(R.id.image);
            imageView.setId(position);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            finalBitmap.display(imageView, bannerAdvertisements.get(position).getImgUrl());
            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }
    }
}
