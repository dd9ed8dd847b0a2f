/*
 * Plain data holders. MediaIds pairs an id and a name with an id array, and its id is -1 when the
 * no-argument constructor is used. The nested IdHolder events each carry one id, with subclasses
 * for images, audio and video.
 */
package com.qualezo.lib;

public class MediaIds {
    public long[] ids;
    public String name;
    public long id = -1;

    public MediaIds() {
    }

    public MediaIds(long id, String name, long[] ids) {
        this.id = id;
        this.name = name;
        this.ids = ids;
    }

    public static class IdHolder extends BaseEvent {
        public long id;

        public IdHolder(long id) {
            this.id = id;
        }
    }

    public static class ImageIds extends IdHolder {
        public ImageIds(long id) {
            super(id);
        }
    }

    public static class AudioIds extends IdHolder {
        public AudioIds(long id) {
            super(id);
        }
    }

    public static class VideoIds extends IdHolder {
        public VideoIds(long id) {
            super(id);
        }
    }
}
