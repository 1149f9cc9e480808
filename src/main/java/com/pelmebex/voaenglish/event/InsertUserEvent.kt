package com.pelmebex.voaenglish.event

import com.wkq.database.dao.VoaUserInfo

/**
 * Posted when the signed-in user is saved (info) or removed on log out (null).
 */
class InsertUserEvent(val info: VoaUserInfo?)
