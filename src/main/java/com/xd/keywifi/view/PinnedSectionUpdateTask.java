/*
 * Runnable that rebuilds the list's pinned section shadow, so the rebuild can be posted as a task.
 */
package com.xd.keywifi.view;

class PinnedSectionUpdateTask implements Runnable {

    final PinnedSectionListView list;

    PinnedSectionUpdateTask(PinnedSectionListView sectionListView) {
        this.list = sectionListView;
    }

    @Override
    public void run() {
        list.recreatePinnedShadow();
    }
}
