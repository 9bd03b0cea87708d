package com.belvalix.file_explorer.view;

class CategoryUpdater implements Runnable {

	final FileCategoryFragment fragment;

	CategoryUpdater(FileCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
		fragment.favoriteManager.getAdapter().notifyDataSetChanged();
		ModifyEmptyView();
	}

	// shows the empty view when the list has no entries
	private void ModifyEmptyView() {

        // The favorites decide emptiness while they show, the category adapter otherwise.
        fragment.setEmptyVisible((fragment.state == FileCategoryState.Favorite
                ? fragment.favoriteManager.getCount() : fragment.adapter.getCount()) == 0);
	}

}
