/*
 * Parses the body of a paged JSON response, an array of GIF objects, into ChangeEvent entries
 * appended to the result list. For each object it reads the id and, from the nested images object,
 * three renditions through readImageInfo. Every unrecognised key is skipped so the reader stays
 * aligned with the JSON structure. An entry missing any of the three renditions is dropped.
 */
package com.qualezo.lib;

import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.net.URL;

public class GifListParser extends PagedResponseParser {

	public final void parseBody(JsonReader jsonReader, GifQueryResult gifQueryResult) throws IOException {
		jsonReader.beginArray();
		while (jsonReader.hasNext()) {
			jsonReader.beginObject();
			ChangeEvent gifSetInfo = new ChangeEvent();

			while (jsonReader.hasNext()) {
				String name = jsonReader.nextName();
				if ("id".equals(name)) {
					gifSetInfo.id = jsonReader.nextString();
				} else if ("images".equals(name)) {
					jsonReader.beginObject();
					while (jsonReader.hasNext()) {
						String imageName = jsonReader.nextName();
						if ("fixed_width_still".equals(imageName)) {
							gifSetInfo.stillImage = readImageInfo(jsonReader);
						} else if ("original".equals(imageName)) {
							gifSetInfo.originalImage = readImageInfo(jsonReader);
						} else if ("fixed_width_downsampled".equals(imageName)) {
							gifSetInfo.downsampledImage = readImageInfo(jsonReader);
						} else {
							jsonReader.skipValue();
						}
					}
					jsonReader.endObject();
				} else {
					jsonReader.skipValue();
				}
			}
			// Each rendition counts only if it had a non-empty url, so one missing or empty url
			// drops the whole entry.
			if (gifSetInfo.stillImage != null && gifSetInfo.originalImage != null && gifSetInfo.downsampledImage != null) {
				gifQueryResult.results.add(gifSetInfo);
			}
			// endObject runs whether or not the entry was kept, so the reader always moves past
			// the object.
			jsonReader.endObject();
		}
		jsonReader.endArray();
	}

	public final GifSize readImageInfo(JsonReader jsonReader) throws IOException {
		GifSize gifSize = new GifSize();
		jsonReader.beginObject();
		while (jsonReader.hasNext()) {
			String name = jsonReader.nextName();
			if ("url".equals(name)) {
				String urlStr = jsonReader.nextString();
				// An empty or missing url leaves gifSize.url null, which makes this method return
				// null below.
				if (!TextUtils.isEmpty(urlStr)) {
					// A malformed url throws MalformedURLException, an IOException, and that
					// aborts the whole parse rather than just this entry.
					gifSize.url = new URL(urlStr);
				}
			} else if ("width".equals(name)) {
				gifSize.width = jsonReader.nextInt();
			} else if ("height".equals(name) ) {
				gifSize.height = jsonReader.nextInt();
			} else if ("size".equals(name) ) {
				gifSize.size = jsonReader.nextInt();
			} else {
				jsonReader.skipValue();
			}
		}
		// The object is closed before the null check, so the reader is positioned correctly even
		// when the rendition is discarded.
		jsonReader.endObject();

		if (gifSize.url == null) {
			return null;
		}

		return gifSize;
	}

}
