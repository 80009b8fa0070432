package com.sollevik.edit.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * EasyPhotos 的图片加载引擎（相册只按路径返回所选文件，不要求引擎加载图片）
 */
public class GlideEngine implements ImageEngine {
}
