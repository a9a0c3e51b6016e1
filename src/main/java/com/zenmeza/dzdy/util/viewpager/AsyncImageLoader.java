package com.zenmeza.dzdy.util.viewpager;

/** Declared by CommonFragment and never used: the pictures load through the image loader. */
public class AsyncImageLoader {
}
