/*
 * The form pieces shared by the login, sign-up and password-change screens: the branded page
 * frame, labelled text fields (one for full rows and one for a share of a row), the show-password
 * toggle, the primary button with its loading state, the footer link and the legal agreement line.
 */
package com.lormerio.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormerio.app.ui.components.AppLogo
import com.lormerio.app.ui.theme.Gray500
import com.lormerio.app.ui.theme.Gray900
import com.lormerio.app.ui.theme.authOrange

/** Lays out the logo and the three heading lines above [content], which is spaced 12 dp apart. */
@Composable
fun AuthScreenContainer(
    heading: String,
    subheading: String,
    description: String,
    content: @Composable ColumnScope.() -> Unit
) {
    // statusBarsPadding keeps the logo below the system status bar. spacedBy(12.dp) puts 12 dp
    // between every direct child of this column, and that includes each child emitted by content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 24.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The logo takes its default alignment at the start of the column, not centred.
        AppLogo(size = 64.dp)
        // The three heading lines are grouped in one inner column so the outer 12 dp spacing does
        // not apply between them; only the 4 dp spacer separates subheading from description.
        Column {
            Text(heading, color = Gray500, fontSize = 18.sp)
            Text(subheading, color = authOrange, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(4.dp))
            Text(description, color = Gray500, fontSize = 14.sp)
        }
        // This spacer is a child of the spaced column, so the gap from the heading block to the
        // first form element is 12 + 4 + 12 = 28 dp.
        Spacer(Modifier.height(4.dp))
        // content runs with the outer ColumnScope as receiver, so its fields and buttons become
        // direct children of the spaced column, each 12 dp apart.
        content()
    }
}

/**
 * [label] is the field's visible label. With [isPassword] the text is masked unless
 * [passwordVisible], and the keyboard is a password keyboard whatever [keyboardType] says.
 */
@Composable
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    modifier: Modifier = Modifier
) {
    // fillMaxWidth is chained after the caller's modifier. In AuthTextFieldInRow the weight comes
    // first, so the field fills its weighted share of the row instead of the whole row.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        prefix = prefix,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        visualTransformation = if (isPassword && !passwordVisible) {
            // The mask changes only what is drawn; value and onValueChange still carry the plain
            // text. passwordVisible has no effect unless isPassword is set.
            PasswordVisualTransformation()
        } else {
            // Plain fields, and password fields while visible, show their text unchanged.
            VisualTransformation.None
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = if (isPassword) KeyboardType.Password else keyboardType
        ),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Gray900,
            unfocusedTextColor = Gray900,
            focusedBorderColor = authOrange,
            unfocusedBorderColor = Gray500.copy(alpha = 0.6f),
            focusedLabelColor = authOrange,
            unfocusedLabelColor = Gray500,
            cursorColor = authOrange,
            focusedLeadingIconColor = authOrange,
            unfocusedLeadingIconColor = Gray500
        )
    )
}

/** An [AuthTextField] taking an equal share of the row it sits in. */
@Composable
fun RowScope.AuthTextFieldInRow(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIcon: (@Composable () -> Unit)? = null
) {
    // weight(1f) splits the width the row has left: two of these side by side get half each. No
    // trailing icon, prefix, keyboard type or password flag is passed, so these fields always use
    // the plain text defaults.
    AuthTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        leadingIcon = leadingIcon,
        modifier = Modifier.weight(1f)
    )
}

/**
 * Keeps no state of its own. The caller owns visible and must flip it in onToggle, then pass the
 * same value as the text field's passwordVisible. The icon shows the action: while visible it is
 * the crossed-out eye labelled "Hide password".
 */
@Composable
fun AuthShowPasswordToggle(visible: Boolean, onToggle: () -> Unit) {
    IconButton(onClick = onToggle) {
        Icon(
            if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = if (visible) "Hide password" else "Show password",
            tint = Gray500
        )
    }
}

/** While [isLoading] the button is disabled and shows a spinner in place of [text]. */
@Composable
fun AuthPrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean, isLoading: Boolean) {
    // enabled && !isLoading means the loading state wins. With enabled true and isLoading true the
    // button cannot be pressed, so a request in progress cannot be sent again from here.
    Button(
        onClick = onClick,
        enabled = enabled && !isLoading,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .height(50.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = authOrange, contentColor = Color.White)
    ) {
        if (isLoading) {
            // The spinner's colour is set explicitly, so it stays white while the button is
            // disabled for loading; at 22 dp it fits inside the 50 dp height.
            CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(22.dp))
        } else {
            Text(text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun AuthFooterLink(questionText: String, linkText: String, onLinkClick: () -> Unit) {
    // The whole row is centred horizontally, with the question in grey and only the link text
    // tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(questionText, color = Gray500, fontSize = 14.sp)
        // clickable is applied before padding, so the 6 dp padding is part of the tap area and
        // also gives the visual gap after questionText.
        Text(
            linkText,
            color = authOrange,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clickable(onClick = onLinkClick)
                .padding(6.dp)
        )
    }
}

/** The terms and privacy names are separate tap targets. */
@Composable
fun AuthLegalAgreement(onTermsClick: () -> Unit, onPrivacyClick: () -> Unit) {
    // The lead-in sentence sits on one line and the two links sit on the line below it.
    Column(modifier = Modifier.fillMaxWidth()) {
        Text("By signing up, you agree to our", color = Gray500, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This text has no padding, so each link's tap area is just the bounds of its own
            // words.
            Text(
                "Terms & Conditions",
                color = authOrange,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable(onClick = onTermsClick)
            )
            // The spaces around "and" live inside the string, since the Row adds no spacing
            // between its texts.
            Text(" and ", color = Gray500, fontSize = 12.sp)
            Text(
                "Privacy Policy",
                color = authOrange,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable(onClick = onPrivacyClick)
            )
        }
    }
}
