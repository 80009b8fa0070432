package com.huantansheng.easyphotos.engine;

/**
 * Stand-in for EasyPhotos' image loader interface (EasyPhotos is not on a registry). This album
 * shows no pictures, so it asks nothing of the engine.
 */
public interface ImageEngine {
}
