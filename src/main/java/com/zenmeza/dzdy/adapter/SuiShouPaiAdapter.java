/*
 * Binds SuiShouPaiBean items to item_suishoupai rows and renders the row at position 4 as a native
 * media ad in the item_ad layout. Normal rows show nickname, time, title, tag, duration, picture
 * and avatar, and tapping the avatar opens PersonInfoActivity. The ad row fills its views from the
 * SDK's ad data, starts a loaded video ad, reports exposure and forwards button clicks to the SDK.
 * getPosition looks up an ad's key in contentAdDataMap, and destroyVideo releases the ads held in
 * mData. setResult and add change the data without refreshing.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.zenmeza.dzdy.activity.PersonInfoActivity;
import com.zenmeza.dzdy.bean.SuiShouPaiBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuiShouPaiAdapter extends BaseAdapter {

    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * An AQuery helper built from the context, used only to set the ad row's images and texts.
     */
    protected AQuery $;
    private Context context;
    private List<SuiShouPaiBean> list;
    /**
     * The tag is the simple name of Context, so the ad video logs appear under "Context".
     */
    private static final String TAG = Context.class.getSimpleName();
    public SuiShouPaiAdapter(Context context, List<SuiShouPaiBean> list) {
        this.list = list;
        this.context = context;
        $ = new AQuery(context);
        options = Options.getListOptions();
    }

    private LayoutInflater mInflater = null;
    private List<ContentAdData> mData = null;
    /**
     * Maps an integer key to an ad; getPosition does the reverse lookup over it.
     */
    private Map<Integer, ContentAdData> contentAdDataMap = new HashMap<Integer, ContentAdData>();

    public void setResult(List<SuiShouPaiBean> result) {
        this.list = result;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SuiShouPaiBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void add(List<SuiShouPaiBean> infos) {
        list.addAll(infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read up front as ad data, but only the position 4 branch uses it, where it
        // is cast to NativeMediaADData.
        ContentAdData contentAdData = list.get(position);
        ViewHodler holder = null;
        final SuiShouPaiBean bean;
        // A view without a tag is inflated fresh, and so is the ad row. The ad branch never sets a
        // tag, so a recycled ad view is always re-inflated.
        if (convertView == null || convertView.getTag() == null || position == 4) {
            holder = new ViewHodler();
            // the fifth row shows an ad
            if (position == 4) {
                convertView = View.inflate(context, R.layout.item_ad, null);
                holder.mediaView = (MediaView) convertView.findViewById(R.id.gdt_media_view);
                holder.imgLogo = (ImageView) convertView.findViewById(R.id.img_logo);
                holder.imgPoster = (ImageView) convertView.findViewById(R.id.img_poster);
                holder.textName = (TextView) convertView.findViewById(R.id.text_title);
                holder.textDesc = (TextView) convertView.findViewById(R.id.text_desc);
                holder.btnDownload = (Button) convertView.findViewById(R.id.btn_download);
                holder.play = (Button) convertView.findViewById(R.id.btn_play);
            } else {
                convertView = View.inflate(context, R.layout.item_suishoupai, null);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.ci_avatar = (CircleImageView) convertView.findViewById(R.id.ci_avatar);
                holder.rl_black_bg = (RelativeLayout) convertView.findViewById(R.id.rl_black_bg);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        // Binding uses the same position test as inflation, so the ad holder fields are only
        // touched on the ad layout.
        if (position == 4) {
            final NativeMediaADData nativeADDataRef = (NativeMediaADData) contentAdData;
            // AQuery loads the logo while skipping its memory cache and using its file cache.
            $.id(holder.imgLogo).image(nativeADDataRef.getIconUrl(), false, true);
            // The callback sets the bitmap only while the poster is visible, so a poster that the
            // video branch hid is not filled in when a late load arrives.
            $.id(holder.imgPoster).image(nativeADDataRef.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    if( iv.getVisibility() == View.VISIBLE )
                        iv.setImageBitmap(bm);
                }
            });
            $.id(holder.textName).text(nativeADDataRef.getTitle());
            $.id(holder.textDesc).text(nativeADDataRef.getDesc());
            $.id(holder.btnDownload).text(getADButtonText(nativeADDataRef));
            // Defaults for every ad are poster shown and media view hidden; the video branch below
            // overrides them.
            holder.mediaView.setVisibility(View.GONE);
            holder.imgPoster.setVisibility(View.VISIBLE);
            // A loaded video that is already playing only swaps the poster for the media view and
            // hides the play button. A loaded video not yet playing is bound to the media view,
            // started and given a listener. An unloaded video or a non-video ad keeps the poster.
            if (nativeADDataRef.isVideoAD()) {
                if(nativeADDataRef.isVideoLoaded()){
                    if(nativeADDataRef.isPlaying()){
                        holder.mediaView.setVisibility(View.VISIBLE);
                        holder.imgPoster.setVisibility(View.GONE);
                        holder.play.setVisibility(View.GONE);
                    }else{
                        holder.mediaView.setVisibility(View.VISIBLE);
                        holder.imgPoster.setVisibility(View.GONE);
                        nativeADDataRef.bindView(holder.mediaView, true);
                        nativeADDataRef.play();
                        // The listener only logs SDK events, except that entering full screen
                        // turns the sound on and leaving it turns the sound off.
                        nativeADDataRef.setMediaListener(new MediaListener() {
                            @Override
                            public void onVideoReady(long videoDuration) {
                                Log.i(TAG, "onVideoReady, videoDuration = " + videoDuration);
                            }

                            @Override
                            public void onVideoStart() {
                                Log.i(TAG, "onVideoStart");
                            }

                            @Override
                            public void onVideoPause() {
                                Log.i(TAG, "onVideoPause");
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.i(TAG, "onVideoComplete");
                            }

                            @Override
                            public void onVideoError(AdError error) {
                                Log.i(TAG, "onVideoError, errorCode: " + error.getErrorCode());
                            }

                            @Override
                            public void onReplayButtonClicked() {
                                Log.i(TAG, "onReplayButtonClicked");
                            }

                            @Override
                            public void onADButtonClicked() {
                                Log.i(TAG, "onADButtonClicked");
                            }

                            @Override
                            public void onFullScreenChanged(boolean inFullScreen) {
                                Log.i(TAG, "onFullScreenChanged, inFullScreen = " + inFullScreen);
                                if(inFullScreen){
                                    nativeADDataRef.setVolumeOn(true);
                                }else{
                                    nativeADDataRef.setVolumeOn(false);
                                }
                            }
                        });
                    }
                }
            }
            // Exposure is reported with the ad_info view every time the ad row is bound, including
            // each rebind while scrolling.
            nativeADDataRef.onExposured(convertView.findViewById(R.id.ad_info));
            holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are handed to the SDK together with the clicked view; the adapter
                    // does no handling of its own.
                    nativeADDataRef.onClicked(v);
                }
            });
        } else {
            bean = getItem(position);
            holder.tv_nickname.setText(bean.getNickname());
            holder.tv_time.setText(bean.getTime());
            holder.tv_title.setText(bean.getTitle());
            holder.tv_type.setText(bean.getTag());
            // The dark background behind the tag shows only when there is a tag, so an empty tag
            // leaves no empty badge.
            if (TextUtils.isEmpty(bean.getTag())) {
                holder.rl_black_bg.setVisibility(View.GONE);
            } else {
                holder.rl_black_bg.setVisibility(View.VISIBLE);
            }

            holder.tv_duration.setText(bean.getDuration());
            imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);
            imageLoader.displayImage(bean.getAvatar(), holder.ci_avatar, options);
            // The listener captures the final bean, so it opens the profile of the item bound now.
            // Each bind replaces the listener left by the row's previous item.
            holder.ci_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent clientIntent = new Intent(context, PersonInfoActivity.class);
                    clientIntent.putExtra("mediaid", bean.getUserid());
                    context.startActivity(clientIntent);
                }
            });
        }
        return convertView;
    }

    /**
     * One holder class serves both layouts, and only the fields of the layout inflated for it are
     * set while the rest stay null.
     */
    public class ViewHodler {
        public TextView tv_nickname;
        public TextView tv_time;
        public TextView tv_title;
        public TextView tv_duration;
        public TextView tv_type;
        private RelativeLayout rl_black_bg;
        private ImageView iv_pic;
        private CircleImageView ci_avatar;
        ImageView imgLogo;
        ImageView imgPoster;
        TextView textName;
        TextView textDesc;
        MediaView mediaView;
        Button play;
        Button btnDownload;
    }
    /**
     * Scans the map's keys and compares each stored ad with equals. It returns a matching key, or
     * -1 when none matches, which includes an empty map.
     */
    public int getPosition(ContentAdData contentAdData) {
        Set<Integer> keys = contentAdDataMap.keySet();
        for(Integer key:keys){
            if(contentAdData.equals(contentAdDataMap.get(key))){
                return key;
            }
        }
        return -1;
    }
    /**
     * Expects mData to be set and position to lie within it; its one caller, destroyVideo, checks
     * mData for null first.
     */
    private boolean isAd(int position) {
        return mData.get(position).getType() == ContentAdType.AD;
    }
    /**
     * Does nothing when mData is null; otherwise it casts each entry whose type is AD to
     * NativeMediaADData and destroys it.
     */
    public void destroyVideo(){
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (isAd(i)) {
                    ((NativeMediaADData) mData.get(i)).destroy();
                }
            }
        }
    }

    /**
     * Returns a placeholder for a null ad and "查看详情" for an ad that is not an app; otherwise the
     * label follows the app status. For example, status 4 with progress 35 gives "下载中35%",
     * progress 0 gives plain "下载中", and an unlisted status falls back to "查看详情".
     */
    private String getADButtonText(NativeMediaADData adItem) {
        if (adItem == null) {
            return "……";
        } else if(!adItem.isAPP()){
            return "查看详情";
        }else{
            String text;
            switch (adItem.getAPPStatus()) {
                case 0:
                    text = "点击下载";
                    break;
                case 1:
                    text = "点击启动";
                    break;
                case 2:
                    text = "点击更新";
                    break;
                case 4:
                    int progress = adItem.getProgress();
                    text = (progress > 0) ? "下载中" + progress + "%" : "下载中";
                    break;
                case 8:
                    text = "下载完成";
                    break;
                case 16:
                    text = "下载失败,点击重试";
                    break;
                default:
                    text = "查看详情";
            }
            return text;
        }
    }
}
