package com.mitebex.livescore;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Map;

/**
 * Démarre le web service de remplacement (stubs/serveur.py) sur le port de l'adresse url_services,
 * et l'arrête après. Un verrou de fichier fait attendre un autre lancement sur ce poste.
 */
public class ServeurStub extends ExternalResource {

	public static final int PORT = 8089;

	private Process serveur;
	private FileLock verrou;

	@Override
	protected void before() throws Throwable {
		verrou = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "serveur-stub.lock"), "rw").getChannel().lock();
		demarrer();
	}

	@Override
	protected void after() {
		arreterActualisations();
		arreter();
		try {
			verrou.release();
			verrou.channel().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Arrête, comme le ferait leur onPause, les boucles d'actualisation périodique (en attente dans
	 * Thread.sleep) que les écrans du test laissent : elles ne doivent pas agir sur le test suivant.
	 */
	private static void arreterActualisations() {
		for (Map.Entry<Thread, StackTraceElement[]> fil : Thread.getAllStackTraces().entrySet()) {
			String pile = Arrays.toString(fil.getValue());
			if (pile.contains("Thread.sleep") && pile.contains("com.mitebex.livescore.")) {
				fil.getKey().interrupt();
			}
		}
	}

	public void demarrer() throws Exception {
		serveur = new ProcessBuilder("python3", "stubs/serveur.py", String.valueOf(PORT)).inheritIO().start();
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("localhost", PORT)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("le serveur stub ne répond pas");
	}

	public void arreter() {
		serveur.destroy();
		try {
			serveur.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
