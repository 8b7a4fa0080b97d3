package garrozo.buckfdez.kotlin

/**
 * Defaults to offline with no game, so a new instance shows as offline.
 */
class onlineInfo ( var online : Boolean = false,  var gamePlayed : String = "" )
