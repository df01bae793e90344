/*
 * Shows an account-creation form inside an InGameWindow on the main menu, as a six-column table of
 * user name, e-mail and two password fields with Create and Cancel buttons. Pressing Create checks
 * the inputs locally and, when they pass, connects the game's data client and queues a
 * DataNetwork.CreateAccount message on its TCP queue. creationResult turns the result code of such
 * a message into a dialog. Escape, Cancel and the success dialog all hand input back to the login
 * window of the MainMenuScreen parent, so this window only works with that screen as its parent.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.screen.MainMenuScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class AccountWindow extends InGameWindow {


    /**
     * Caption prefixes for the field labels; they are static, so every instance shares the same
     * text.
     */
    private static String loginStubText = "Username: ";
    private static String emailStubText = "E-mail: ";
    private static String passwordStubText2 = "Verify password: ";
    private static String passwordStubText = "Password: ";

    public boolean show = false;
    private TextField userNameField;
    private TextField passwordField;
    private TextField passwordField2;
    private TextField emailField;
    private Label userNameLabel, passwordLabel, passwordLabel2, emailLabel;
    private TextButton cancelButton, createButton;
    private Label info;
    /**
     * Taken from the parent screen in the constructor; used to open the data connection and to
     * reach its TCP send queue.
     */
    private SylvassGame game;

    public AccountWindow(Screen parent, Stage stage) {
        super(parent, stage);
        // The cast throws ClassCastException unless the parent is a MainMenuScreen, and the
        // listeners below rely on the same cast.
        game = ((MainMenuScreen) parent).game;
    }

    @Override
    public void init(boolean modal, String title, Rectangle rect, String skinFile) {
        super.init(modal, title, rect, skinFile);
        // createContainer reads window and skin, so it runs after super.init; the form then starts
        // hidden until something makes it visible.
        createContainer(title);
        setVisible(false);
    }

    private void createContainer(String text) {
        window.getTitleLabel().setText(text);

        info = new Label("Input your desired user name,\npassword and a working e-mail address\n" +
                "Your password needs to be at least 6 characters", skin);
        userNameLabel = new Label(loginStubText, skin);

        passwordLabel = new Label(passwordStubText, skin);
        passwordLabel2 = new Label(passwordStubText2, skin);
        emailLabel = new Label(emailStubText, skin);

        userNameField = new TextField("", skin);
        passwordField = new TextField("", skin);
        passwordField2 = new TextField("", skin);
        emailField = new TextField("", skin);

        // Both password fields show a '*' for each typed character instead of the text itself.
        passwordField.setPasswordMode(true);
        passwordField.setPasswordCharacter('*');
        passwordField2.setPasswordMode(true);
        passwordField2.setPasswordCharacter('*');

        cancelButton = new TextButton("Cancel", skin);
        createButton = new TextButton("Create Account", skin);

        // The table is six columns wide: the info text spans all six and each label, field or
        // button takes three, giving two side-by-side pairs per row.
        window.row();
        window.add(info).padBottom(10f).colspan(6).align(Align.left);

        window.row();
        window.add(userNameLabel).colspan(3).align(Align.left);
        window.add(emailLabel).colspan(3).align(Align.left);

        window.row();
        window.add(userNameField).colspan(3).align(Align.left);
        window.add(emailField).colspan(3).padRight(10f).align(Align.left);

        window.row();
        window.add(passwordLabel).colspan(3).align(Align.left);
        window.add(passwordLabel2).colspan(3).align(Align.left);

        window.row();
        window.add(passwordField).colspan(3).align(Align.left);
        window.add(passwordField2).colspan(3).align(Align.left);

        window.row();
        window.add(createButton).padTop(20f).colspan(3);
        window.add(cancelButton).padTop(20f).colspan(3);
        window.row();


        // The listener sits on the whole stage, so Escape closes the form whether or not a field
        // has focus; it returns true for every key, marking each key event on this stage as
        // handled.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Keys.ESCAPE) {
                    setVisible(false);
                    // Input is switched to the login window's stage before that window is shown,
                    // so the hidden form no longer receives events.
                    Gdx.input.setInputProcessor(((MainMenuScreen) parent).loginWindow.stage);
                    ((MainMenuScreen) parent).loginWindow.setVisible(true);
                }
                return true;
            }
        });

        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setVisible(false);
                Gdx.input.setInputProcessor(((MainMenuScreen) parent).loginWindow.stage);
                ((MainMenuScreen) parent).loginWindow.setVisible(true);
            }
        });

        createButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The checks run in order and stop at the first failure, so only one message
                // shows; a five-character password such as abcde is reported even when the e-mail
                // is also bad.
                if(passwordField.getText().length() < 6){
                    info.setText("*** Your password needs to be at least 6 characters ***\n\n");
                }else if(!passwordField.getText().equals(passwordField2.getText())){
                    info.setText("*** Your two password entries does not match ***");
                }else if(emailField.getText().length()<6|| emailField.getText().indexOf("@")<0) {
                    info.setText("*** Incorrect e-mail address ***\n\n");
                }else{
                    DataNetwork.CreateAccount msg = new DataNetwork.CreateAccount();
                    msg.email = emailField.getText();
                    msg.pass = passwordField.getText();
                    msg.userName = userNameField.getText();
                    // result starts at 0; creationResult acts only on the codes 1, -1 and -2.
                    msg.result = 0;
                    // connectDataClient is called on every accepted submit, before the message is
                    // appended to dataClient's TCP queue.
                    game.connectDataClient();
                    game.dataClient.getTcpQueue().addLast(msg);
                }
            }
        });
    }

    /**
     * Maps the result code to a dialog: 1 hides the form and returns to the login window on OK,
     * while -1 (e-mail already used) and -2 (user name taken) leave the form open so the user can
     * edit and retry; any other code shows nothing.
     */
    public void creationResult(DataNetwork.CreateAccount msg){

        if(msg.result == 1){
            setVisible(false);
            Dialog dialog = new Dialog("Account Creation", Assets.skin, "dialog") {
                public void result(Object obj) {
                    // OK is registered with true, the only value these dialogs can pass here.
                    if ((boolean) obj) {
                        ((MainMenuScreen) parent).loginWindow.setVisible(true);
                        Gdx.input.setInputProcessor( ((MainMenuScreen) parent).loginWindow.stage);
                    }
                }
            };
            dialog.text("Account creation was Successfull!\nLogin with your new Username and Password\n\n");
            dialog.button("  OK  ", true);
            dialog.show(stage);

        } else if(msg.result == -1){
            Dialog dialog = new Dialog("Account Creation", Assets.skin, "dialog") {
                public void result(Object obj) {
                    if ((boolean) obj) {
                        // After a failure dialog closes, input goes back to this form's own stage.
                        Gdx.input.setInputProcessor(stage);
                    }
                }
            };
            dialog.text("Account creation Failed!\nThis email address already has an account\n\n");
            dialog.button("  OK  ", true);
            dialog.show(stage);

        }else if(msg.result == -2){
            Dialog dialog = new Dialog("Account Creation", Assets.skin, "dialog") {
                public void result(Object obj) {
                    if ((boolean) obj) {
                        Gdx.input.setInputProcessor(stage);
                    }
                }
            };
            dialog.text("Account creation Failed!\nThis User Name already exist \nPlease try a different User Name\n\n");
            dialog.button("  OK  ", true);
            dialog.show(stage);
        }
    }

}
