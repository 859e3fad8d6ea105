/*
 * Turns the engine's and the manager's download events into the finer onDownload... callbacks, so
 * a listener overrides only the ones it needs. Each engine event fans out to several callbacks in
 * a fixed order. onCompleted ends with onDownloadFinished, the same callback a pause reaches, so
 * onDownloadFinished fires both on a pause and on completion. onDownloadStarted(DownloadInfo),
 * onDownloadStatusChanged and onDownloadCancelled are reached by none of these defaults.
 */
package com.xd.keywifi.find.download;

import com.xd.keywifi.find.download.info.DownloadInfo;

/**
 * Hears one download. The engine (AbstractDownloadTask) fires onStarted, onProgress, onFinished
 * (paused), onFailed, onCompleted and onCancelled; DownloadManager fires onDownloadAdded,
 * onDownloadRemoved and onDownloadFailed. Each engine event is handed on to the onDownload...
 * methods that listeners implement; every method does nothing unless implemented.
 */
public interface DownloadListener {

    /**
     * A start reports the same id as both a start and a resume, so a listener that overrides both
     * hears each start twice.
     */
    default void onStarted(long id) {
        onDownloadStarted(id);
        onDownloadResume(id);
    }

    /**
     * Progress reaches both onDownloadProgress and onDownloadUpdated, so a listener that overrides
     * both hears each tick twice.
     */
    default void onProgress(DownloadInfo info) {
        onDownloadProgress(info);
        onDownloadUpdated(info);
    }

    /** The download stopped at 193 (paused). */
    default void onFinished(DownloadInfo info) {
        // info must not be null, because its id is read before any callback runs.
        onDownloadPaused(info.getDownloadId());
        onDownloadFinished(info);
        onDownloadRefreshed(info);
    }

    /** The download ended with an error status (code). */
    default void onFailed(long id, int code) {
        // The same code is passed as the status of the two-argument onDownloadProgress, an
        // overload separate from the DownloadInfo progress callback.
        onDownloadError(id, code);
        onDownloadProgress(id, code);
    }

    default void onCompleted(DownloadInfo info) {
        onDownloadComplete(info);
        onDownloadCompleted(info);
        onDownloadUpdated(info);
        onDownloadFinished(info);
    }

    default void onCancelled(long id) {
        // Cancellation is routed to onDownloadRemoved, the callback remove also fires, so one
        // override hears both cancels and removals.
        onDownloadRemoved(id);
    }

    default void onDownloadStarted(long id) {
    }

    default void onDownloadStarted(DownloadInfo info) {
    }

    default void onDownloadResume(long id) {
    }

    default void onDownloadAdded(DownloadInfo info) {
    }

    default void onDownloadProgress(DownloadInfo info) {
    }

    /** The download ended with an error status. */
    default void onDownloadProgress(long id, int status) {
    }

    default void onDownloadUpdated(DownloadInfo info) {
    }

    default void onDownloadRefreshed(DownloadInfo info) {
    }

    default void onDownloadStatusChanged(DownloadInfo info) {
    }

    default void onDownloadPaused(long id) {
    }

    default void onDownloadFinished(DownloadInfo info) {
    }

    default void onDownloadComplete(DownloadInfo info) {
    }

    default void onDownloadCompleted(DownloadInfo info) {
    }

    default void onDownloadError(long id, int errorCode) {
    }

    default void onDownloadFailed(DownloadInfo info) {
    }

    default void onDownloadCancelled(DownloadInfo info) {
    }

    default void onDownloadRemoved(long id) {
    }
}
