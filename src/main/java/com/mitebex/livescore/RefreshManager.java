package com.mitebex.livescore;

/**
 * Lance les actualisations d'un écran. Un Thread ne démarre qu'une fois : chaque lancement démarre
 * donc un nouveau fil autour de celui donné.
 */
public class RefreshManager {

	private final Thread manager;
	private final Thread carrying;
	private Thread threadManager;
	/**
	 * Vrai d'un lancement d'actualisation jusqu'à stopExecutant.
	 */
	private volatile boolean executeCarryingThread;
	private volatile boolean visible;
	private boolean threadable;

	public RefreshManager(Thread manager, Thread carrying) {
		this.manager = manager;
		this.carrying = carrying;
	}

	/**
	 * Autorise ou non l'actualisation périodique.
	 */
	public void setThreadable(boolean threadable) {
		this.threadable = threadable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Lance une actualisation, sauf si une autre est en cours.
	 */
	public synchronized void startThreadExecutant() {
		if (!executeCarryingThread) {
			executeCarryingThread = true;
			new Thread(carrying).start();
		}
	}

	/**
	 * Marque la fin de l'actualisation en cours.
	 */
	public synchronized void stopExecutant() {
		executeCarryingThread = false;
	}

	public boolean isExecuteCarryingThread() {
		return executeCarryingThread;
	}

	/**
	 * Démarre la boucle d'actualisation périodique si elle est autorisée et ne tourne pas déjà.
	 */
	public synchronized void startThreadManager() {
		if (threadable && (threadManager == null || !threadManager.isAlive())) {
			threadManager = new Thread(manager);
			threadManager.start();
		}
	}

	public synchronized void stopManager() {
		if (threadManager != null) {
			threadManager.interrupt();
			threadManager = null;
		}
	}

	/**
	 * L'actualisation périodique ne tourne que si la date affichée est aujourd'hui.
	 */
	public void changeStatus(boolean today) {
		if (today) {
			startThreadManager();
		} else {
			stopManager();
		}
	}
}
