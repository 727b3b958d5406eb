/*
 * Replaces Robolectric's asset listing with one that keeps only the first path segment of each
 * entry, with duplicates removed and first-seen order kept.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Robolectric lists every file below an asset folder of the packaged resources with its whole
 * path ("1.Faith/1.Intention.txt"); Android lists the folder's own entries ("1.Faith"). This
 * shadow, named in robolectric.properties, gives the host Android's answer.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetListing extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
			// For "1.Faith/1.Intention.txt" and "1.Faith/2.Deeds.txt" both yield "1.Faith", which
			// the set keeps once; a bare name without a slash passes through unchanged.
			names.add(name.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
