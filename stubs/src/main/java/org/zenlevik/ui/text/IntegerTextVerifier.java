/*
 * Stand-in for the platform's verifier of integer text fields: lets only digits in.
 */
package org.zenlevik.ui.text;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class IntegerTextVerifier implements VerifyListener {

	public void verifyText(VerifyEvent event) {
		event.doit = event.text.chars().allMatch(Character::isDigit);
	}
}
