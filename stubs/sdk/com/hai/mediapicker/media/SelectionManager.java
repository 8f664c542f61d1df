/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * the picker's state, kept for the whole process: the loaded albums, which one is shown, and
 * which of its items are selected (by position in that album), up to a cap.
 */
package com.hai.mediapicker.media;

import com.hai.mediapicker.model.Album;
import com.hai.mediapicker.model.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectionManager {

    /** Hears every change of the selection. */
    public interface SelectionListener {
        /**
         * @param photos        the selection, by position in the shown album
         * @param position      the item that changed, or -1 when many did
         * @param isFromLisener true when the item's own view already shows the change
         */
        void onSelectionChanged(Map<Integer, Photo> photos, int position, boolean isFromLisener);
    }

    private static final SelectionManager INSTANCE = new SelectionManager();

    private final List<SelectionListener> listeners = new ArrayList<>();
    private final Map<Integer, Photo> selectedPhotos = new TreeMap<>();
    private List<Album> albums = new ArrayList<>();
    private int maxCount;

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the albums, the selection and the cap. */
    public void reset() {
        albums = new ArrayList<>();
        selectedPhotos.clear();
        maxCount = 0;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /** The album marked as selected; the first one when none is. */
    public Album getSelectedAlbum() {
        for (Album album : albums) {
            if (album.isSelected()) {
                return album;
            }
        }
        return albums.isEmpty() ? null : albums.get(0);
    }

    public Album getCurrentAlbum() {
        return getSelectedAlbum();
    }

    /** Shows the album at the given index; the selection belonged to the old one and is cleared. */
    public void selectAlbum(int index) {
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).setSelected(i == index);
        }
        clearSelectedPhotos();
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** The most items that can be selected; 0 means no cap. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** The photo count of the album shown first, which is the cap. */
    public void setPhotoCount(int photoCount) {
        setMaxCount(photoCount);
    }

    public void addListener(SelectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    public Map<Integer, Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public boolean isSelected(int position) {
        return selectedPhotos.containsKey(position);
    }

    /**
     * Selects or unselects the item at the given position of the shown album. A selection past the
     * cap is refused.
     *
     * @return whether the item is selected afterwards
     */
    public boolean select(int position, Photo photo, boolean selected, boolean fromListener) {
        if (selected && !selectedPhotos.containsKey(position)) {
            if (maxCount > 0 && selectedPhotos.size() >= maxCount) {
                return false;
            }
            selectedPhotos.put(position, photo);
        } else if (!selected) {
            selectedPhotos.remove(position);
        }
        notifyListeners(position, fromListener);
        return selected;
    }

    /** Selects the given photos of the shown album, replacing the selection. */
    public void setSelectedPhotos(List<Photo> photos) {
        selectedPhotos.clear();
        for (int i = 0; i < photos.size(); i++) {
            selectedPhotos.put(i, photos.get(i));
        }
        notifyListeners(-1, true);
    }

    /** Clears the selection and tells the listeners. */
    public void clearSelectedPhotos() {
        selectedPhotos.clear();
        notifyListeners(-1, true);
    }

    /** Clears the selection silently, when the picker closes. */
    public void clearSelection() {
        selectedPhotos.clear();
    }

    /** Copies the selection into the check flags of the shown album's photos. */
    public void syncCheckedStates() {
        Album album = getCurrentAlbum();
        if (album == null) {
            return;
        }
        List<Photo> photos = album.getPhotos();
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).setSelected(selectedPhotos.containsKey(i));
        }
    }

    private void notifyListeners(int position, boolean fromListener) {
        for (SelectionListener listener : new ArrayList<>(listeners)) {
            listener.onSelectionChanged(selectedPhotos, position, fromListener);
        }
    }
}
