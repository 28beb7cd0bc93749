package cn.sharesdk.framework;

/** Stand-in for ShareSDK: a share target, known only by its name. */
public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {

        /** Nothing reads share params in the stand-in: the share sheet gets OnekeyShare's image. */
        public void setImagePath(String imagePath) {
        }
    }
}
