/*
 * Builds and runs the game-over panel: static Init_Resources cuts frames out of one shared texture
 * and has GameOver and New load theirs, and each instance then builds its layers on a canvas from
 * those frames. An instance owns five of its own layers, eight GameOver pieces, a New marker and
 * three buttons. Show fades and scales them in with staggered delays and writes the score and best
 * values, and Hide plays the reverse. Work advances the child animations, IsStop reports when they
 * have finished, and the IsTouch methods hit-test the buttons. Init_Resources must run before any
 * instance is built, because the constructor reads the static frame handles.
 */
package code.Sources.GameOver;

import JaldaLio.ht2Arithmetic;
import JaldaLio.ht2Game;

import static code.Definition.kANIMATION_SPEED_1;
import code.Sources.Button.GameCenterButton;
import code.Sources.Button.ResetButton;
import code.Sources.Button.ShareButton;

public class OverDialog {
    /**
     * Frame handles shared by every instance; -1 means not created yet or already freed.
     */
    private static long pFrame_Score = -1;
    private static long pFrame_Best = -1;
    private static long pFrame_Num = -1;
    private static long pFrame_RalreVex = -1;

    public static void Init_Resources(long pTexture) {
        // Each rectangle is four floats (x, y, width, height), and the last argument gives how
        // many rectangles the array holds.
        pFrame_Score = ht2Game.HT_CreateFrame3(pTexture, new float[]{518, 286, 156, 36}, 1);
        pFrame_Best = ht2Game.HT_CreateFrame3(pTexture, new float[]{782, 260, 83, 26}, 1);
        // Eleven 38x44 cells side by side, with x stepping by 38 from 518 to 898, so the sheet
        // ends at 936.
        float[] rect_Num_Yellow = new float[] {
                518, 172, 38, 44,
                556, 172, 38, 44,
                594, 172, 38, 44,
                632, 172, 38, 44,
                670, 172, 38, 44,
                708, 172, 38, 44,
                746, 172, 38, 44,
                784, 172, 38, 44,
                822, 172, 38, 44,
                860, 172, 38, 44,
                898, 172, 38, 44
        };
        // The count of 11 matches the 44 floats divided by 4, one cell per character of the font
        // string used in the constructor.
        pFrame_Num = ht2Game.HT_CreateFrame3(pTexture, rect_Num_Yellow, 11);
        pFrame_RalreVex = ht2Game.HT_CreateFrame3(pTexture, new float[]{518, 262, 262, 24}, 1);

        // The child classes take their own frames from the same texture, so they share its
        // lifetime.
        GameOver.Init_Resources(pTexture);
        New.Init_Resources(pTexture);
    }
    public static void Free_Resources() {
        ht2Game.HT_RemoveAndFreeFrame(pFrame_Score);
        ht2Game.HT_RemoveAndFreeFrame(pFrame_Best);
        // Handles go back to -1 so a later Init_Resources starts from the same state as a fresh
        // load.
        pFrame_Score = pFrame_Best = -1;

        ht2Game.HT_RemoveAndFreeFrame(pFrame_Num);
        pFrame_Num = -1;

        ht2Game.HT_RemoveAndFreeFrame(pFrame_RalreVex);
        pFrame_RalreVex = -1;

        GameOver.Free_Resources();
        New.Free_Resources();
    }

    private long pCanvas;
    private long pLayer_Score, pLayer_Best;
    private long pLayer_Score_Num, pLayer_Best_Num;
    private long pLayer_RalreVex;
    private GameOver[] pGameOver;
    private ShareButton pShareButton;
    private ResetButton pResetButton;
    private GameCenterButton pGameCenterButton;
    private New pNew;
    public OverDialog(long Canvas, int x, int y) {
        // A character's position in this string picks its cell in pFrame_Num, so '0' uses cell 0
        // and '+' uses cell 10.
        final String font = "0123456789+";
        pCanvas = Canvas;
        pLayer_Score = ht2Game.HT_CreateImageLayer(Canvas, -160, 0, 156, 36, pFrame_Score, (byte) 1);
        pLayer_Best = ht2Game.HT_CreateImageLayer(Canvas, -130, -60, 83, 26, pFrame_Best, (byte) 1);
        pLayer_Score_Num = ht2Game.HT_CreateStrLayer(Canvas, -70, -4, 44, 44, (byte) 1, pFrame_Num, font, (byte) 1);
        pLayer_Best_Num = ht2Game.HT_CreateStrLayer(Canvas, -70, -64, 44, 44, (byte) 1, pFrame_Num, font, (byte) 1);
        // Both digit layers start with an eight-digit placeholder that Show replaces with the real
        // values.
        ht2Game.HT_SetTextFromNum(pLayer_Score_Num, 99999999.0);
        ht2Game.HT_SetTextFromNum(pLayer_Best_Num, 99999999.0);
        // At 0.7 scale each 44-pixel glyph is drawn about 30.8 pixels tall.
        ht2Game.HT_SetScale(pLayer_Score_Num, 0.7f, 0.7f);
        ht2Game.HT_SetScale(pLayer_Best_Num, 0.7f, 0.7f);
        pLayer_RalreVex = ht2Game.HT_CreateImageLayer(Canvas, 0, -250, 262, 24, pFrame_RalreVex, (byte) 1);
        // The pieces form two rows of four, with x stepping by 60 from -230 to -50 and from 50 to
        // 230, which leaves a gap around x = 0. Each piece also gets its index.
        pGameOver = new GameOver[8];
        pGameOver[0] = new GameOver(Canvas, -230, 70, 0);
        pGameOver[1] = new GameOver(Canvas, -170, 70, 1);
        pGameOver[2] = new GameOver(Canvas, -110, 70, 2);
        pGameOver[3] = new GameOver(Canvas, -50, 70, 3);
        pGameOver[4] = new GameOver(Canvas, 50, 70, 4);
        pGameOver[5] = new GameOver(Canvas, 110, 70, 5);
        pGameOver[6] = new GameOver(Canvas, 170, 70, 6);
        pGameOver[7] = new GameOver(Canvas, 230, 70, 7);
        pShareButton = new ShareButton(Canvas, -200, -170);
        pResetButton = new ResetButton(Canvas, 0, -170, false);
        pGameCenterButton = new GameCenterButton(Canvas, 200, -170);
        pNew = new New(Canvas, 230, -30);
    }
    public void dealloc() {
        ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Score);
        ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Best);
        ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Score_Num);
        ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_Best_Num);
        ht2Game.HT_RemoveAndFreeLayer(pCanvas, pLayer_RalreVex);
        // The bound of 8 matches the size of the array built in the constructor.
        for (int i = 0; i < 8; i++) {
            pGameOver[i].dealloc();
            pGameOver[i] = null;
        }
        pNew.dealloc();
        pNew = null;
        pShareButton.dealloc();
        pResetButton.dealloc();
        pGameCenterButton.dealloc();
        pShareButton = null;
        pResetButton = null;
        pGameCenterButton = null;
    }

    public void Show(long score, long best, boolean IsNew) {
        ht2Game.HT_SetVisible(pLayer_Score, true);
        ht2Game.HT_SetVisible(pLayer_Best, true);
        ht2Game.HT_SetVisible(pLayer_Score_Num, true);
        ht2Game.HT_SetVisible(pLayer_Best_Num, true);
        ht2Game.HT_SetVisible(pLayer_RalreVex, true);

        // Alpha is set to 0 before the delayed fades so the newly visible layers stay invisible
        // until their animation starts.
        ht2Game.HT_SetAlpha(pLayer_Score, 0);
        ht2Game.HT_SetAlpha(pLayer_Best, 0);
        ht2Game.HT_SetAlpha(pLayer_Score_Num, 0);
        ht2Game.HT_SetAlpha(pLayer_Best_Num, 0);
        ht2Game.HT_SetAlpha(pLayer_RalreVex, 0);
        // With d = kANIMATION_SPEED_1 + 1, each fade goes from 0 to 1 in 12 steps after a delay of
        // 12d.
        ht2Game.HT_AnimateAlpha(pLayer_Score, 0, 1, 12, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 12);
        ht2Game.HT_AnimateAlpha(pLayer_Best, 0, 1, 12, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 12);
        ht2Game.HT_AnimateAlpha(pLayer_Score_Num, 0, 1, 12, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 12);
        ht2Game.HT_AnimateAlpha(pLayer_Best_Num, 0, 1, 12, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 12);
        ht2Game.HT_AnimateAlpha(pLayer_RalreVex, 0, 1, 12, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 12);

        // The long values widen to the double parameter that HT_SetTextFromNum takes, as the
        // placeholder literal shows.
        ht2Game.HT_SetTextFromNum(pLayer_Score_Num, score);
        ht2Game.HT_SetTextFromNum(pLayer_Best_Num, best);

        // The New marker appears only for a new best, with a delay of 30d, after the text fades
        // that start at 12d.
        if (IsNew) {
            ht2Game.HT_SetVisible(pNew.pLayer, true);
            pNew.AnimateAlphaShow(6, (kANIMATION_SPEED_1 + 1) * 30);
        }
        // Piece i and piece i + 4 start together with delays of 0, 6d, 12d and 18d, so both rows
        // fill from left to right in step.
        for (int i = 0; i < 4; i++) {
            ht2Game.HT_SetVisible(pGameOver[i].pLayer, true);
            ht2Game.HT_SetVisible(pGameOver[i + 4].pLayer, true);
            pGameOver[i].AnimateScaleShow(12, (kANIMATION_SPEED_1 + 1) * 6 * i);
            pGameOver[i + 4].AnimateScaleShow(12, (kANIMATION_SPEED_1 + 1) * 6 * i);
        }
        ht2Game.HT_SetVisible(pShareButton.pLayer, true);
        ht2Game.HT_SetVisible(pResetButton.pLayer, true);
        ht2Game.HT_SetVisible(pGameCenterButton.pLayer, true);
        pShareButton.AnimateAlphaShow(12, (kANIMATION_SPEED_1 + 1) * 12);
        // The reset button scales in while the other two buttons fade, all with the same 12d
        // delay.
        pResetButton.AnimateScaleShow(12, (kANIMATION_SPEED_1 + 1) * 12);
        pGameCenterButton.AnimateAlphaShow(12, (kANIMATION_SPEED_1 + 1) * 12);
    }
    /**
     * Hide only starts animations and changes no visibility flags. SetVisible(false) is the call
     * that removes the layers from view.
     */
    public void Hide() {
        ht2Game.HT_AnimateAlpha(pLayer_Score, 1, 0, 6, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 3);
        ht2Game.HT_AnimateAlpha(pLayer_Best, 1, 0, 6, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 3);
        ht2Game.HT_AnimateAlpha(pLayer_Score_Num, 1, 0, 6, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 3);
        ht2Game.HT_AnimateAlpha(pLayer_Best_Num, 1, 0, 6, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 3);
        ht2Game.HT_AnimateAlpha(pLayer_RalreVex, 1, 0, 6, kANIMATION_SPEED_1, (kANIMATION_SPEED_1 + 1) * 3);

        pNew.AnimateScaleHide(6, (kANIMATION_SPEED_1 + 1) * 3);
        for (int i = 0; i < 4; i++) {
            // The pieces go out with delays of 0, 3d, 6d and 9d, while the reset button starts at
            // once with delay 0.
            pGameOver[i].AnimateScaleHide(6, (kANIMATION_SPEED_1 + 1) * 3 * i);
            pGameOver[i + 4].AnimateScaleHide(6, (kANIMATION_SPEED_1 + 1) * 3 * i);
        }
        pShareButton.AnimateAlphaHide(6, (kANIMATION_SPEED_1 + 1) * 3);
        pResetButton.AnimateScaleHide(6, 0);
        pGameCenterButton.AnimateAlphaHide(6, (kANIMATION_SPEED_1 + 1) * 3);
    }
    /**
     * Must be called each frame to step the child animations. The fades started directly through
     * HT_AnimateAlpha are not stepped here.
     */
    public void Work() {
        for (int i = 0; i < 8; i++) {
            pGameOver[i].Work();
        }
        pNew.Work();
        pShareButton.Work();
        pResetButton.Work();
        pGameCenterButton.Work();
    }

    /**
     * Switches every layer at once with no animation, including the New marker whether or not the
     * last Show had IsNew set.
     */
    public void SetVisible(boolean IsVisible) {
        ht2Game.HT_SetVisible(pLayer_Score, IsVisible);
        ht2Game.HT_SetVisible(pLayer_Best, IsVisible);
        ht2Game.HT_SetVisible(pLayer_Score_Num, IsVisible);
        ht2Game.HT_SetVisible(pLayer_Best_Num, IsVisible);
        ht2Game.HT_SetVisible(pLayer_RalreVex, IsVisible);

        ht2Game.HT_SetVisible(pNew.pLayer, IsVisible);
        for (int i = 0; i < 8; i++) {
            ht2Game.HT_SetVisible(pGameOver[i].pLayer, IsVisible);
        }
        ht2Game.HT_SetVisible(pShareButton.pLayer, IsVisible);
        ht2Game.HT_SetVisible(pResetButton.pLayer, IsVisible);
        ht2Game.HT_SetVisible(pGameCenterButton.pLayer, IsVisible);
    }

    /**
     * True only once every child animation has stopped. The score, best, digit and RalreVex fades
     * are not checked.
     */
    public boolean IsStop() {
        // Returns false at the first child that is still animating.
        for (int i = 0; i < 8; i++) {
            if (pGameOver[i].IsStop() == false) {
                return false;
            }
        }
        if (pNew.IsStop() == false) {
            return false;
        }
        if (pShareButton.IsStop() == false) {
            return false;
        }
        if (pResetButton.IsStop() == false) {
            return false;
        }
        if (pGameCenterButton.IsStop() == false) {
            return false;
        }
        return true;
    }

    public boolean IsTouchReset(int x, int y) {
        // The hit test uses the layer's current X, Y, width and height from ht2Game and ignores
        // its visibility and alpha.
        return ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pResetButton.pLayer), ht2Game.HT_GetY(pResetButton.pLayer), ht2Game.HT_GetWidth(pResetButton.pLayer), ht2Game.HT_GetHeight(pResetButton.pLayer), x, y);
    }
    public boolean IsTouchShare(int x, int y) {
        // Same rectangle test as IsTouchReset, applied to the share button's layer.
        return ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pShareButton.pLayer), ht2Game.HT_GetY(pShareButton.pLayer), ht2Game.HT_GetWidth(pShareButton.pLayer), ht2Game.HT_GetHeight(pShareButton.pLayer), x, y);
    }
    public boolean IsTouchGameCenter(int x, int y) {
        // Same rectangle test, applied to the game-center button's layer.
        return ht2Arithmetic.HT_AC_RectHitsPoint(ht2Game.HT_GetX(pGameCenterButton.pLayer), ht2Game.HT_GetY(pGameCenterButton.pLayer), ht2Game.HT_GetWidth(pGameCenterButton.pLayer), ht2Game.HT_GetHeight(pGameCenterButton.pLayer), x, y);
    }

}
