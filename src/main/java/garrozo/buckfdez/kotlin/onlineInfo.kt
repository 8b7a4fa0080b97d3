package garrozo.buckfdez.kotlin

/**
 * Defaults to offline with no game and no viewers, so a new instance shows as offline.
 */
class onlineInfo ( var online : Boolean = false,  var gamePlayed : String = "", var viewers : String = "" )
