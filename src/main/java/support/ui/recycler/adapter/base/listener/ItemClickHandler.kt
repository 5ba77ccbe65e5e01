package support.ui.recycler.adapter.base.listener

typealias ItemClickHandler = com.chad.library.adapter.base.listener.OnItemClickListener
