/*
 * Carries no data; posting it is the whole signal.
 */
package com.pelmebex.voaenglish.event

class ShowPraiseDialogEvent
