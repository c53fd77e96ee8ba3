package io.engine.pager;

public interface PageController {
  /**
   * Returns the number of pages.
   */
  int size();

  /**
   * Moves to the page at the given position.
   */
  void setPosition(int newPage, boolean immediate);

  /**
   * Selects the page whose index is the first path segment and passes the
   * remaining segments on to that page's controller.
   */
  void navigate(String path);

  /**
   * Forgets the pages held so far.
   */
  void clear();
}
