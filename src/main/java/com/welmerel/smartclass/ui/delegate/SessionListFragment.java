/*
 * Shows a paged list of teachers, each row carrying that teacher's latest chat session, and sends
 * row clicks either to a chat screen or to teacher details. initialize builds the SessionAdapter.
 * That adapter pulls pages through the presenter's loadTeachers and binds each Teacher in
 * SessionViewHolder. The three onSession callbacks find a row in the adapter's item list by
 * session id or teacher id. Each changes that row's Session in place and redraws only that row.
 * All of them read sessionAdapter, so they and reload need initialize to have run first.
 */
package com.welmerel.smartclass.ui.delegate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.component.paging.TipAdapter;
import com.welmerel.component.paging.ObservablePagingAdapter;
import com.welmerel.component.util.DensityUtil;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.Session;
import com.welmerel.smartclass.model.Teacher;
import com.welmerel.smartclass.ui.contract.TeacherScheduleContract;
import com.welmerel.smartclass.ui.presenter.activity.ChatActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class SessionListFragment extends DialogBaseView<TeacherScheduleContract.View2> implements TeacherScheduleContract.Presenter {
    /**
     * Null until initialize; every session callback and reload dereference it.
     */
    private SessionAdapter sessionAdapter;
    private final int layoutId;
    private final int toolbarId;

    public SessionListFragment() {
        // Read back by the base view through getLayoutId and getToolbarId.
        layoutId = R.layout.activity_sessions;
        toolbarId = R.id.toolbar;
    }

    /**
     * Clears the unread count of the row whose session id matches and redraws it, so the badge
     * hides. For example, sessionId 7 matching the third teacher's session sets index 2, zeroes
     * its unread and redraws row 2. Teachers without a session are skipped, and no match leaves
     * everything unchanged.
     */
    @Override
    public void onSessionSelected(int sessionId) {
        int index = -1;
        List<Teacher> list = sessionAdapter.getItems();
        for (int i = 0, len = list.size(); i < len; ++i) {
            Session session = list.get(i).getSession();
            if (session != null && session.getId() == sessionId) {
                index = i;
                break;
            }
        }

        if (index < 0 || sessionAdapter.getItems().size() <= index) {
            return;
        }

        Session session = sessionAdapter.getItems().get(index).getSession();
        if (session != null) {
            session.setUnread(0);
        }
        sessionAdapter.notifyItemChanged(index);
    }

    /**
     * Matches by teacher id rather than session id and stores the new session on that teacher. It
     * then redraws the row and opens ChatActivity. A teacher not yet in the loaded pages causes an
     * early return with no chat opened.
     */
    @Override
    public void onSessionUpdated(int teacherId, Session session) {
        int index = -1;
        List<Teacher> list = sessionAdapter.getItems();
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getId() == teacherId) {
                index = i;
                break;
            }
        }

        if (index < 0 || sessionAdapter.getItems().size() <= index) {
            return;
        }

        sessionAdapter.getItems().get(index).setSession(session);
        sessionAdapter.notifyItemChanged(index);

        // The Teacher is read back after setSession, so the chat screen receives it with the new
        // session attached as the arg_teacher extra.
        getContext().startActivity(new Intent(getContext(), ChatActivity.class).putExtra("arg_teacher", (Parcelable) sessionAdapter.getItems().get(index)));
    }

    /**
     * Finds the row for the session's teacher and swaps in the session without opening chat. A
     * session with no teacher leaves teacherId null, so no row matches and the method returns.
     */
    @Override
    public void onSessionChanged(Session item) {
        int index = -1;
        Teacher teacher = item.getTeacher();
        Integer teacherId = teacher != null ? Integer.valueOf(teacher.getId()) : null;
        List<Teacher> list = sessionAdapter.getItems();
        for (int i = 0, len = list.size(); i < len; ++i) {
            int id = list.get(i).getId();
            if (teacherId != null && id == teacherId.intValue()) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            return;
        }

        sessionAdapter.getItems().get(index).setSession(item);
        sessionAdapter.notifyItemChanged(index);
    }

    /**
     * Paging adapter whose items are Teacher objects; the session callbacks above mutate these
     * objects in place and then request a row redraw.
     */
    private final class SessionAdapter extends ObservablePagingAdapter<Teacher> {
        /**
         * Parses session update times written as a date, a literal T and a time with no zone. One
         * instance is reused for every bind in this adapter.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

        public SessionAdapter() {
            super(SessionListFragment.this.getContext());
        }

        @Override
        public TipAdapter.ItemHolder<Teacher> createDataHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_session, parent, false);
            return new SessionViewHolder(view);
        }

        /**
         * Each page request goes straight to the presenter's loadTeachers with the same size and
         * offset.
         */
        @Override
        public rx.Observable<List<Teacher>> fetchPage(int size, int offset) {
            return SessionListFragment.this.getPresenter().loadTeachers(size, offset);
        }

        public final SimpleDateFormat getTimeFormat() {
            return timeFormat;
        }

        private final class SessionViewHolder extends TipAdapter.ItemHolder<Teacher> {
            private final SimpleDraweeView avatarView;
            private final TextView timeView;
            private final TextView unreadView;

            public SessionViewHolder(View itemView) {
                super(itemView);
                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
                timeView = (TextView) itemView.findViewById(R.id.time);
                unreadView = (TextView) itemView.findViewById(R.id.notification);
            }

            /**
             * Fills one row from a Teacher: time and unread badge from its session, the avatar
             * from its URL or a default image, then name and summary, then the click handler. A
             * null item leaves the recycled row showing whatever it was last bound to.
             */
            @Override
            public void bind(final Teacher item, int position) {
                try {
                    if (item != null) {
                        if (item.getSession() != null) {
                            SimpleDateFormat format = SessionAdapter.this.getTimeFormat();
                            // A checked ParseException from a malformed update time leaves through
                            // the catch below unwrapped.
                            Date date = format.parse(item.getSession().getUpdateTime());
                            String pattern = date.getHours() > 12 ? "" : "";
                            SimpleDateFormat dataFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                            timeView.setText(dataFormat.format(date));
                            timeView.setVisibility(View.VISIBLE);
                        } else {
                            timeView.setVisibility(View.GONE);
                        }

                        // The badge shows only for a non-zero unread count. With no session its
                        // text becomes the string null, but the badge stays hidden.
                        boolean hasUnread = item.getSession() != null && item.getSession().getUnread() != 0;
                        unreadView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
                        Session current = item.getSession();
                        unreadView.setText(String.valueOf(current != null ? Integer.valueOf(current.getUnread()) : null));

                        if (item.getAvatar() != null && item.getAvatar().length() > 0) {
                            avatarView.setImageURI(item.getAvatar());
                        } else {
                            // Picks a default image from the last character of the teacher id. For
                            // example, id 1234 gives 4 and so default_header_5. Only the first ten
                            // of the fifteen entries can be reached this way. A negative id such
                            // as -7 still ends in the digit 7.
                            int index = Integer.parseInt(kotlin.text.StringsKt.takeLast(String.valueOf(item.getId()), 1));
                            avatarView.setImageResource(SessionListFragment.Companion.getDEFAULT_HEADERS().get(index));
                        }

                        ((TextView) itemView.findViewById(R.id.teacher_name)).setText(item.getName());
                        TextView summaryView = (TextView) itemView.findViewById(R.id.summary);
                        Session summarySession = item.getSession();
                        String summary;
                        // A missing session, or a session whose abstract is null, falls back to
                        // the fixed placeholder text.
                        if (summarySession == null || (summary = summarySession.getAbstract()) == null) {
                            summary = "\u8fd8\u6ca1\u6709\u5f00\u59cb\u5bf9\u8bdd\u54e6";
                        }
                        summaryView.setText(summary);

                        // Set again on each bind so the handler holds the Teacher now shown in
                        // this recycled row.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An unread session with a positive id is first reported to the
                                // presenter by its session id. This runs before the navigation
                                // below, not instead of it.
                                if (item.getSession() != null && item.getSession().getId() > 0 && item.getSession().getUnread() > 0) {
                                    SessionListFragment.this.getPresenter().selectTeacher(item.getSession().getId());
                                }

                                if (item.getSession() != null) {
                                    Session session = item.getSession();
                                    // Any session with a non-zero id opens chat with the Teacher
                                    // parcelled as arg_teacher and returns. A teacher with no
                                    // session, or with session id 0, is handed to showTeacher
                                    // instead.
                                    if (session == null || session.getId() != 0) {
                                        Context context = SessionAdapter.this.getContext();
                                        Intent intent = new Intent(SessionAdapter.this.getContext(), ChatActivity.class);
                                        intent.putExtra("arg_teacher", (Parcelable) item);
                                        context.startActivity(intent);
                                        return;
                                    }
                                }
                                SessionListFragment.this.getPresenter().showTeacher(item);
                            }
                        });
                    }
                } catch (Throwable thrown) {
                    // rethrow always throws, so this statement never completes; it only lets Java
                    // accept the catch block as ending bind.
                    throw rethrow(thrown);
                }
            }

            // Rethrows checked exceptions such as ParseException without wrapping them.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * Adds 2 dp above every row, the first one included, converted to pixels with the fragment's
     * context each time offsets are measured.
     */
    private final class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (outRect != null) {
                outRect.top = DensityUtil.dpToPx(SessionListFragment.this.getContext(), 2);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    @Override
    public void initialize() {
        // The adapter constructor needs the context, and reload plus every session callback need
        // this field, so this must come first.
        sessionAdapter = new SessionAdapter();

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(sessionAdapter);
        recyclerView.addItemDecoration(new SpacingDecoration());
    }

    @Override
    public void reload() {
        sessionAdapter.reload(false);
    }

    /**
     * Fifteen default avatar images, indexed in bind by the last digit of a teacher id.
     */
    private static final ArrayList<Integer> DEFAULT_HEADERS = CollectionsKt.arrayListOf(new Integer[]{
            R.mipmap.default_header_1,
            R.mipmap.default_header_2,
            R.mipmap.default_header_3,
            R.mipmap.default_header_4,
            R.mipmap.default_header_5,
            R.mipmap.default_header_6,
            R.mipmap.default_header_7,
            R.mipmap.default_header_8,
            R.mipmap.default_header_9,
            R.mipmap.default_header_10,
            R.mipmap.default_header_11,
            R.mipmap.default_header_12,
            R.mipmap.default_header_13,
            R.mipmap.default_header_14,
            R.mipmap.default_header_15
    });

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Gives the view holder access to the shared default avatar list.
         */
        public final ArrayList<Integer> getDEFAULT_HEADERS() {
            return DEFAULT_HEADERS;
        }
    }
}
