/*
 * Read-only view of a folder's total size and file count.
 */
package org.talleto.api.repo.storage;

public interface FolderSummaryInfo {

    long getFolderSize();

    long getFileCount();
}
