/*
 * An empty class, built by TitleMapper in app.ui.setup.
 */
package app.sockets.model.title

class TitleDiff
