/*
 * Stand-in for the gallery module's photo model (gallery.demo.com.gallery, a local module no
 * registry serves): one photo of a gallery, by its address.
 */
package gallery.demo.com.gallery.model;

public class GalleryPhotoModel {

    private final String photoSource;

    public GalleryPhotoModel(String photoSource) {
        this.photoSource = photoSource;
    }

    public String getPhotoSource() {
        return photoSource;
    }
}
