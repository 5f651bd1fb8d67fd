package ixbevio;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：一种行布局（多种布局见 MultiTypeAdapter），可加头部、尾部、空视图和加载更多尾行。
 * 子控件点击（ItemViewHolder.addOnClickListeners）交给 onItemChildClickListener，没有时交给 onItemClickListener；
 * 整行点击交给 onRowClickListener，没有时也交给 onItemClickListener。回调里的位置是数据下标（已减去头部）。
 */
public abstract class BaseAdapter2<T, K extends ItemViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x111;
    public static final int LOADING_VIEW = 0x222;
    public static final int FOOTER_VIEW = 0x333;
    public static final int EMPTY_VIEW = 0x555;

    protected Context context;
    protected int itemLayoutId;
    public List<T> dataList;
    public OnItemClickListener onItemClickListener;
    /** 子控件点击（setOnItemLongClickListener 设置，如 BaseAstVoiceActivity.setupClicks 按子控件 id 分发） */
    public OnItemClickListener onItemChildClickListener;
    public OnRowClickListener onRowClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    /** 编辑状态的提供者：正在编辑时整行点击不分发 */
    public EditStateProvider itemAdapter;
    /** 为 true 时空视图和头部、尾部一起显示 */
    public boolean headerAndEmptyEnabled = false;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;
    private RequestLoadMoreListener loadMoreListener;
    private final LoadMoreView loadMoreView = new DefaultLoadMoreView();

    public BaseAdapter2(@LayoutRes int itemLayoutId, List<T> data) {
        this.itemLayoutId = itemLayoutId;
        this.dataList = data == null ? new ArrayList<T>() : data;
    }

    public BaseAdapter2(List<T> data) {
        this(0, data);
    }

    public BaseAdapter2(@LayoutRes int itemLayoutId) {
        this(itemLayoutId, null);
    }

    protected abstract void convert(@NonNull K helper, T item);

    public List<T> getData() {
        return dataList;
    }

    /** 越界时返回 null */
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    /** 换成新列表（null 当作空列表），加载更多回到初始状态 */
    public void setNewData(List<T> data) {
        this.dataList = data == null ? new ArrayList<T>() : data;
        loadMoreView.state = LoadMoreView.STATE_COMPLETE;
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        setNewData(data);
    }

    public void addData(T item) {
        dataList.add(item);
        if (dataList.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(dataList.size() - 1 + getHeaderLayoutCount());
        }
    }

    public void removeAt(int position) {
        dataList.remove(position);
        if (dataList.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderLayoutCount());
            notifyItemRangeChanged(position + getHeaderLayoutCount(), dataList.size() - position);
        }
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newLinearLayout(header.getContext());
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaders() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newLinearLayout(footer.getContext());
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private static LinearLayout newLinearLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean isEmptyShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && dataList.isEmpty();
    }

    private int getLoadMoreCount() {
        return loadMoreListener != null && loadMoreView.canLoadMore() && !dataList.isEmpty() ? 1 : 0;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** 滑到加载更多尾行时回调 listener，回调后要调用 loadComplete 才能再次触发 */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreView.loadMoreEnabled = true;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    /** 本页加载结束，尾行回到初始状态 */
    public void loadComplete() {
        if (getLoadMoreCount() == 0) {
            return;
        }
        loadMoreView.state = LoadMoreView.STATE_COMPLETE;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** 设的是子控件点击的监听（ClickUtils.setSafeItemLongClickListener 经此设置）；整行长按是 onItemLongClickListener */
    public void setOnItemLongClickListener(OnItemClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            int count = 1;
            if (headerAndEmptyEnabled) {
                count += getHeaderLayoutCount() + getFooterLayoutCount();
            }
            return count;
        }
        return getHeaderLayoutCount() + dataList.size() + getFooterLayoutCount() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (isEmptyShown()) {
            boolean withHeader = headerAndEmptyEnabled && headerCount == 1;
            if (withHeader && position == 0) {
                return HEADER_VIEW;
            }
            return position == (withHeader ? 1 : 0) ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int index = position - headerCount;
        if (index < dataList.size()) {
            return getDefItemViewType(index);
        }
        return index - dataList.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** 数据行的类型，子类按数据区分布局时覆盖 */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return newHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return newHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return newHolder(detach(emptyLayout));
            case LOADING_VIEW:
                return inflateViewHolder(parent, loadMoreView.getLayoutId());
            default:
                K holder = onCreateDefViewHolder(parent, viewType);
                bindRowClicks(holder);
                return holder;
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, itemLayoutId);
    }

    protected K inflateViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        return newHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    private K newHolder(View view) {
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    private void bindRowClicks(final K holder) {
        if (onRowClickListener != null || onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || (itemAdapter != null && itemAdapter.isEditing())) {
                        return;
                    }
                    position -= getHeaderLayoutCount();
                    if (onRowClickListener != null) {
                        onRowClickListener.onRowClick(BaseAdapter2.this, v, position);
                    } else if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(BaseAdapter2.this, v, position);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || onItemLongClickListener == null) {
                        return false;
                    }
                    return onItemLongClickListener.onItemLongClick(BaseAdapter2.this, v, position - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                loadMoreView.applyState(holder);
                if (loadMoreView.state == LoadMoreView.STATE_COMPLETE) {
                    loadMoreView.state = LoadMoreView.STATE_LOADING;
                    loadMoreView.applyState(holder);
                    if (recyclerView != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreListener.onLoadMoreRequested();
                            }
                        });
                    } else {
                        loadMoreListener.onLoadMoreRequested();
                    }
                }
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter2 adapter, View view, int position);
    }

    public interface OnRowClickListener {
        void onRowClick(BaseAdapter2 adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseAdapter2 adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface EditStateProvider {
        boolean isEditing();
    }
}
