package com.zenrelin.edoor.util;

/**
 * An image loader that some adapters keep a field of; the adapters load their pictures through
 * Universal Image Loader (util.ImageLoader) instead.
 */
public class LoadImg {
}
