// Stand-in for the Dropbox v1 client's file entry (com.dropbox.client2.d, not served): a file or folder in the local Dropbox folder.
package com.dropbox.client2;

import java.util.List;

/**
 * A file or folder, named by its path from the Dropbox root.
 */
public class d {

    /** A folder. */
    public boolean b;
    /** The path from the root, starting with "/". */
    public String c;
    /** A listed folder's entries; null otherwise. */
    public List<d> d;

    /** @return the file or folder name, the last part of the path. */
    public String a() {
        return c.substring(c.lastIndexOf('/') + 1);
    }

    /** @return the path of the folder that holds this entry ("" for the root's entries). */
    public String b() {
        return c.substring(0, c.lastIndexOf('/'));
    }
}
