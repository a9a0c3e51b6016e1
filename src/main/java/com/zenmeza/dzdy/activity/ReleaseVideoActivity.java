package com.zenmeza.dzdy.activity;

/** Publishing a video from the user's own page: the same screen as UploadVideoActivity. */
public class ReleaseVideoActivity extends UploadVideoActivity {
}
