/*
 * Routes a tap on a feed row to its detail screen: one Intent always carries infoid, each case
 * sets the target and the extras that screen reads, and startActivity runs only when a case
 * matched.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;
import android.content.Intent;

import com.zenmeza.dzdy.activity.ISayActivity;
import com.zenmeza.dzdy.activity.LiveDetailsActivity2;
import com.zenmeza.dzdy.activity.NewsDetailsWebActivity;
import com.zenmeza.dzdy.activity.SubjectActivity;
import com.zenmeza.dzdy.activity.VRVideoDetailsActivity;
import com.zenmeza.dzdy.activity.VideoDetailsActivity;
import com.zenmeza.dzdy.activity.VoteActivity;

/**
 * Opens a feed row by its type: 1, 2 and 8 news, 3 subject, 4 video, 5 live, 6 I-say, 7 vote,
 * 9 VR. Other types open nothing.
 */
public class SkipActivity {

	public static void skip(Context context, int type, int position, String infoid, String weburl, String content,
			String title, String picUrl, String fxurl, String redpacket, String commentsCount) {
		// Built without a target class; each case sets one, and default returns, so no Intent
		// without a class is started.
		Intent intent = new Intent();
		intent.putExtra("infoid", infoid);
		// Example: type 3 opens SubjectActivity with zjid and maintitle besides infoid; types 4, 5
		// and 9 get infoid alone.
		switch (type) {
		case 1:
		case 2:
		case 8:
			intent.setClass(context, NewsDetailsWebActivity.class);
			intent.putExtra("urldetails", weburl);
			intent.putExtra("title", title);
			intent.putExtra("picurl", picUrl);
			intent.putExtra("fxurl", fxurl);
			intent.putExtra("zhaiyao", content);
			intent.putExtra("isredpacket", redpacket);
			intent.putExtra("commentsnum", commentsCount);
			break;
		case 3:
			intent.setClass(context, SubjectActivity.class);
			intent.putExtra("zjid", infoid);
			intent.putExtra("maintitle", title);
			break;
		case 4:
			intent.setClass(context, VideoDetailsActivity.class);
			break;
		case 5:
			intent.setClass(context, LiveDetailsActivity2.class);
			break;
		case 6:
			intent.setClass(context, ISayActivity.class);
			// Only the I-say and vote screens receive position.
			intent.putExtra("position", position);
			break;
		case 7:
			intent.setClass(context, VoteActivity.class);
			intent.putExtra("position", position);
			break;
		case 9:
			intent.setClass(context, VRVideoDetailsActivity.class);
			break;
		default:
			return;
		}
		context.startActivity(intent);
	}
}
