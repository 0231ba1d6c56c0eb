package com.mellarix.learn.network.responses;

import com.mellarix.learn.data.model.Folder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope for the folders of a path (campus) session, read from the JSON "value" array.
 */
public class PathSessionFolderResponse extends MellaRixResponse {

    @SerializedName("value")
    private List<Folder> folders;

    public List<Folder> getFolders() {
        return folders;
    }

    public void setFolders(List<Folder> folders) {
        this.folders = folders;
    }
}
