package com.mitebex.livescore;

/**
 * Un écran qui s'actualise : il donne le fil de la boucle d'actualisation périodique et celui d'une
 * actualisation.
 */
public interface RefreshActivity {

	public Thread getRefreshThreadManager();

	public Thread getRefreshThreadCarrying();
}
