/*
 * Empty classes, each one built by the matching mapper object in app.ui.setup.
 */
package app.sockets.model

class CellDiff

class TimeDiff

class IconDiff

class DetailDiff
