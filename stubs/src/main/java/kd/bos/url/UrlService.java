package kd.bos.url;

/**
 * Stand-in for the host platform's URL service. The image server comes from the system
 * property {@code kd.image.url} (default http://localhost/image/).
 */
public class UrlService {

    public static String getImageFullUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return System.getProperty("kd.image.url", "http://localhost/image/") + path;
    }
}
