/*
 * Stand-in for the platform's connection profile factory. Profiles are "name=jdbc-url" lines in
 * the file named by the system property zenlevik.connectionProfiles (by default
 * ~/.zenlevik/connection-profiles.properties); a new one is asked for in a small dialog and
 * appended to the file.
 */
package org.zenlevik.core.persistence.tools;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ConnectionProfileFactory {

	public List<String> connectionProfileNames() {
		return new ArrayList<String>(readProfiles().keySet());
	}

	/**
	 * The profile of that name, or null when the file has none.
	 */
	public IConnectionProfileAdapter buildConnectionProfile(String name) {
		String url = readProfiles().get(name);
		return url == null ? null : new JdbcConnectionProfile(name, url);
	}

	/**
	 * Asks a name and a JDBC URL, and saves them as a profile.
	 * @return the new profile's name, or null when the dialog is cancelled
	 */
	public String createNewConnectionProfile() {
		NewConnectionDialog dialog = new NewConnectionDialog();
		if (dialog.open() != Dialog.OK || dialog.name.isEmpty() || dialog.url.isEmpty()) {
			return null;
		}
		try {
			Path file = getProfilesFile();
			Files.createDirectories(file.toAbsolutePath().getParent());
			Files.write(file, (dialog.name + "=" + dialog.url + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return dialog.name;
	}

	private static Path getProfilesFile() {
		return Paths.get(System.getProperty("zenlevik.connectionProfiles",
				Paths.get(System.getProperty("user.home"), ".zenlevik", "connection-profiles.properties").toString()));
	}

	private static Map<String, String> readProfiles() {
		Map<String, String> profiles = new LinkedHashMap<String, String>();
		Path file = getProfilesFile();
		try {
			for (String line : Files.exists(file) ? Files.readAllLines(file, StandardCharsets.UTF_8) : new ArrayList<String>()) {
				int separator = line.indexOf('=');
				if (separator > 0 && !line.trim().startsWith("#")) {
					profiles.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return profiles;
	}

	private static class NewConnectionDialog extends Dialog {
		private Text nameText;
		private Text urlText;
		private String name;
		private String url;

		NewConnectionDialog() {
			super(Display.getCurrent().getActiveShell());
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText("New Connection");
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			area.setLayout(new GridLayout(2, false));
			new Label(area, SWT.NONE).setText("Name:");
			nameText = new Text(area, SWT.BORDER);
			nameText.setLayoutData(new GridData(300, SWT.DEFAULT));
			new Label(area, SWT.NONE).setText("JDBC URL:");
			urlText = new Text(area, SWT.BORDER);
			urlText.setLayoutData(new GridData(300, SWT.DEFAULT));
			return area;
		}

		@Override
		protected void buttonPressed(int buttonId) {
			if (buttonId == IDialogConstants.OK_ID) {
				name = nameText.getText().trim();
				url = urlText.getText().trim();
			}
			super.buttonPressed(buttonId);
		}
	}
}
