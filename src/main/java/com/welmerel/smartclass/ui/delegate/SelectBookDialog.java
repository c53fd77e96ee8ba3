/*
 * Lets the user pick a text book and then one of its books from two linked lists, with a row of
 * level tabs that asks the presenter for a different grade. Each RecyclerView's TitleAdapter is
 * wrapped by a SelectionHelper subclass that holds its items. Loading text books preselects the
 * one saved for the current subject and pushes its books into the second list, which in turn
 * preselects the saved book. Confirm stays disabled until showTextBooks delivers data; it then
 * packs the selected pair into a SelectedTextBook for saveSelection. initialize must run before
 * any data arrives, because it creates the adapters, lists and tab views the other methods use.
 */
package com.welmerel.smartclass.ui.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welmerel.component.util.ViewUtils;
import com.welmerel.mvp.ui.DialogMvpView;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.model.Book;
import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.model.TextBook;
import com.welmerel.smartclass.ui.SelectionHelper;
import com.welmerel.smartclass.ui.TitleAdapter;
import com.welmerel.smartclass.ui.contract.TextBookContract;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectBookDialog extends DialogBaseView<TextBookContract.View2> implements TextBookContract.Presenter {
    /**
     * Drives the versions list; its wrapper is a TextBookSelector.
     */
    private TitleAdapter<TextBook> textBookAdapter;
    /**
     * Drives the books list; its wrapper is a BookSelector, which receives the books of the
     * selected text book.
     */
    private TitleAdapter<Book> bookAdapter;
    // init @ initViews
    private RecyclerView versionList, bookList;
    private TextView primaryTab, juniorTab, seniorTab;

    private final int layoutId = R.layout.dialog_select_book;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Holds the text books for the versions list and draws a right arrow on the selected row.
     */
    private final class TextBookSelector extends SelectionHelper {
        private TextBook[] textBooks;

        public TextBook[] getTextBooks() {
            return textBooks;
        }


        public TextBookSelector(TitleAdapter<TextBook> adapter) {
            super(adapter);
        }

        @Override
        public void setItems(Object[] item) {
            // Casts to TextBook[], so callers must pass that type or null.
            setTextBooks((TextBook[]) item);
        }

        @Override
        public Object[] getItems() {
            return getTextBooks();
        }

        @Override
        public String getItemTitle(int position) {
            return ((TextBook) getItem(position)).getName();
        }

        @Override
        public void onBindViewHolder(TitleAdapter.TitleViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Rows are recycled, so every bind sets the drawable, either the arrow or 0, rather
            // than touching only the selected row.
            ViewUtils.setRightDrawable(holder.getTitleView(),
                    isSelected(position) ?
                            R.drawable.ic_right_arrow_primary_24dp :
                            0);
        }

        public void setTextBooks(TextBook[] textBooks) {
            this.textBooks = textBooks;
            // The saved choice for the current subject index; its name is what the loop below
            // matches.
            SelectedTextBook selected = SelectBookDialog.this.getPresenter().getCatalog()
                    .findBookBySubject(SelectBookDialog.this.getPresenter().getSubjectIndex());
            int cur = 0;
            int i = 0;
            if (this.textBooks != null) {
                // The last text book with the saved name wins. With no match, no saved entry or a
                // null array, row 0 is selected. Example: names A, B, C with B saved gives cur 1.
                for (TextBook textBook : this.textBooks) {
                    if (Objects.equals(textBook.getName(), selected != null ? selected.getName() : null)) {
                        cur = i;
                    }
                    i++;
                }
            }
            // Selection is set before notifyDataSetChanged, so the rebind draws the arrow on the
            // right row.
            select(cur);

            getAdapter().notifyDataSetChanged();

            // For a non-empty list, feed the selected text book's books to the book selector,
            // scroll to the selection and hide the empty view. For an empty or null list, show the
            // empty view and clear the books instead.
            if ((textBooks != null ? textBooks.length : 0) > 0) {
                // update versions
                SelectionHelper bookSelector = getBookAdapter(SelectBookDialog.this).getWrapper();
                Book[] books = null;
                if (textBooks != null) {
                    // Reads back the position chosen by select(cur). A null entry leaves books
                    // null, and null is what setItems receives.
                    TextBook current = textBooks[getSelectedPosition()];
                    if (current != null) {
                        books = current.getBooks();
                    }
                }
                bookSelector.setItems(books);

                getVersionList(SelectBookDialog.this).smoothScrollToPosition(getSelectedPosition());
                View empty = SelectBookDialog.this.findView(R.id.empty);
                ViewUtils.hide(empty);
            } else {
                View empty = SelectBookDialog.this.findView(R.id.empty);
                empty.setVisibility(View.VISIBLE);
                getBookAdapter(SelectBookDialog.this).getWrapper().setItems(null);
                getBookAdapter(SelectBookDialog.this).notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the books of the currently selected text book, with no custom row binding beyond the
     * base class.
     */
    private final class BookSelector extends SelectionHelper {
        private Book[] books;

        public Book[] getBooks() {
            return books;
        }

        public BookSelector(TitleAdapter<Book> adapter) {
            super(adapter);
        }

        @Override
        public void setItems(Object[] item) {
            setBooks((Book[]) item);
        }

        @Override
        public Object[] getItems() {
            return getBooks();
        }

        @Override
        public String getItemTitle(int position) {
            return ((Book) getItem(position)).getName();
        }

        public void setBooks(Book[] books) {
            this.books = books;
            SelectedTextBook bookItem = SelectBookDialog.this.getPresenter().getCatalog()
                    .findBookBySubject(SelectBookDialog.this.getPresenter().getSubjectIndex());
            int cur = 0;
            int i = 0;
            if (this.books != null) {
                for (Book book : this.books) {
                    Book selectedBook;
                    String selectedName;
                    // The saved book name is null when nothing is saved or the saved entry has no
                    // book. In that case only a book whose name is also null matches, and
                    // otherwise cur stays 0.
                    if (bookItem != null && (selectedBook = bookItem.getBook()) != null) {
                        selectedName = selectedBook.getName();
                    } else {
                        selectedName = null;
                    }
                    if (Objects.equals(book.getName(), selectedName)) {
                        cur = i;
                    }
                    i++;
                }
            }
            // Same order as for text books: select, then notify, then scroll to the selection.
            select(cur);

            getAdapter().notifyDataSetChanged();

            getBookList(SelectBookDialog.this).smoothScrollToPosition(getSelectedPosition());
        }
    }

    @Override
    public void initialize() {
        View confirmView = findView(R.id.confirm);
        // Stays disabled until showTextBooks enables it, so confirm cannot act before any text
        // books have been loaded.
        confirmView.setEnabled(false);

        // init textBookAdapter
        TitleAdapter<TextBook> titleAdapter = new TitleAdapter<>();
        SelectionHelper selectionHelper = new TextBookSelector(titleAdapter);
        // Choosing another text book replaces the books list with that text book's books.
        // data.getBooks() is called directly, so data must be non-null.
        selectionHelper.setOnSelectionChanged(new Function2<Integer, TextBook, Unit>() {
            @Override
            public Unit invoke(Integer position, TextBook data) {
                SelectionHelper bookSelector = getBookAdapter(SelectBookDialog.this).getWrapper();
                bookSelector.setItems(data.getBooks());
                return Unit.INSTANCE;
            }
        });
        titleAdapter.setWrapper(selectionHelper);
        textBookAdapter = titleAdapter;

        // init bookAdapter
        TitleAdapter<Book> titleAdapter1 = new TitleAdapter<>();
        // BookSelector needs no listener, because its selection is only read on confirm.
        titleAdapter1.setWrapper(new BookSelector(titleAdapter1));
        bookAdapter = titleAdapter1;

        View versionsView = findView(R.id.versions);
        RecyclerView versions = (RecyclerView) versionsView;
        versions.setLayoutManager(new LinearLayoutManager(getContext()));
        // getTextBookAdapter reads the field assigned just above, so both adapters must be built
        // before the lists are bound.
        versions.setAdapter(getTextBookAdapter(SelectBookDialog.this));
        versionList = versions;

        View booksView = findView(R.id.books);
        RecyclerView books = (RecyclerView) booksView;
        books.setLayoutManager(new LinearLayoutManager(getContext()));
        books.setAdapter(getBookAdapter(SelectBookDialog.this));
        bookList = books;

        View cancelView = findView(com.pelmetor.widget.R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getPresenter().close();
            }
        });

        View confirmButton = findView(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectionHelper textBookSelector = getTextBookAdapter(SelectBookDialog.this).getWrapper();
                SelectionHelper bookSelector = getBookAdapter(SelectBookDialog.this).getWrapper();
                // A selected position past the end, such as position 0 with no books, shows a
                // toast and saves nothing.
                if (bookSelector.getSelectedPosition() >= bookSelector.getItemCount()) {
                    com.welmerel.mvp.ViewDelegate.DefaultImpls.toast$default(SelectBookDialog.this, "", 0, 2, null);
                    return;
                }

                int textBook = textBookSelector.getSelectedPosition();
                int book = bookSelector.getSelectedPosition();
                // The result pairs the selected text book's name with the selected Book object
                // itself.
                SelectedTextBook result = new SelectedTextBook(((TextBook) textBookSelector.getItem(textBook)).getName(), (Book) bookSelector.getItem(book));
                getPresenter().saveSelection(result);
            }
        });

        // level tabs
        View primaryView = findView(R.id.primary);
        // All three tab fields must be assigned before updateLevelTabs, which dereferences each of
        // them.
        this.primaryTab = (TextView) primaryView;

        View juniorView = findView(R.id.junior);
        this.juniorTab = (TextView) juniorView;

        View seniorView = findView(R.id.senior);
        this.seniorTab = (TextView) seniorView;
        updateLevelTabs();

        View primaryButton = findView(R.id.primary);
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tab passes its own constant (10, 6 or 2) to selectTextBook, then refreshes
                // the data and redraws the tabs. updateLevelTabs compares the presenter's grade
                // index with the same constants.
                getPresenter().selectTextBook(10);
                getPresenter().refresh();
                refreshLevelTabs(SelectBookDialog.this);
            }
        });

        View juniorButton = findView(R.id.junior);
        juniorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getPresenter().selectTextBook(6);
                getPresenter().refresh();
                refreshLevelTabs(SelectBookDialog.this);
            }
        });

        View seniorButton = findView(R.id.senior);
        seniorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getPresenter().selectTextBook(2);
                getPresenter().refresh();
                refreshLevelTabs(SelectBookDialog.this);
            }
        });
    }

    @Override
    public void showTextBooks(TextBook[] textBooks) {
        View confirmView = findView(R.id.confirm);
        confirmView.setEnabled(true);
        TitleAdapter<TextBook> adapter = textBookAdapter;
        SelectionHelper textBookSelector = adapter.getWrapper();
        textBookSelector.setItems(textBooks);
    }

    /**
     * Static accessors that the inner classes and listeners use to reach the fields; they return
     * whatever is stored, which is null before initialize.
     */
    public static final TitleAdapter getTextBookAdapter(SelectBookDialog dialog) {
        return dialog.textBookAdapter;
    }

    public static final TitleAdapter getBookAdapter(SelectBookDialog dialog) {
        return dialog.bookAdapter;
    }

    public static final RecyclerView getVersionList(SelectBookDialog dialog) {
        return dialog.versionList;
    }

    public static final RecyclerView getBookList(SelectBookDialog dialog) {
        return dialog.bookList;
    }

    public static final void refreshLevelTabs(SelectBookDialog dialog) {
        dialog.updateLevelTabs();
    }

    /**
     * A tab is selected and drawn at 16 instead of 14 when the grade index equals its constant.
     * The three constants differ, so at most one tab is highlighted. Example: grade index 6
     * selects the junior tab and leaves the other two at 14.
     */
    private void updateLevelTabs() {
        TextView primary = primaryTab;
        primary.setSelected(true ==
                (getPresenter().getGradeIndex() == 10));
        primary.setTextSize(true ==
                (getPresenter().getGradeIndex() == 10) ? 16.0f : 14.0f);

        TextView junior = juniorTab;
        junior.setSelected(true ==
                (getPresenter().getGradeIndex() == 6));
        junior.setTextSize(true ==
                (getPresenter().getGradeIndex() == 6) ? 16.0f : 14.0f);

        TextView senior = seniorTab;
        senior.setSelected(true ==
                (getPresenter().getGradeIndex() == 2));
        TextView seniorView = senior;
        boolean seniorSelected = true ==
                (getPresenter().getGradeIndex() == 2);
        // The nested condition reduces to 16 when selected and 14 otherwise, the same as for the
        // other two tabs.
        seniorView.setTextSize(seniorSelected ?
                seniorSelected ? 16.0f : 14.0f :
                14.0f);
    }
}
