/*
 * Builds a fixed-shape tree with one branch, in one of five sizes and with the branch on the left
 * or right. The size and side choose a texture with its placement and source region, a trunk box
 * centre, a branch box centre and a branch angle. The trunk width of 32 and the branch size of 30
 * by 10 are shared by every choice. After the graphic is attached, two fixtures are added to the
 * body that Tree created: an upright trunk box and a rotated branch box, both with restitution
 * 0.4. Any movement comes from Tree's updatePhysics, which this class does not override.
 */
package com.pelvofen.knockdown.component.playcomponent;

import android.graphics.PointF;

import com.pelvofen.knockdown.data.PlatformData;
import com.pelvofen.knockdown.data.TreeWithBranchData;
import com.pelvofen.knockdown.utils.Graphic;
import com.pelvofen.knockdown.utils.Rect;
import com.pelvofen.knockdown.utils.Size;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class TreeWithBranch extends Tree {

    private static final String TAG = "TreeWithBranch";


    public TreeWithBranch(TreeWithBranchData data, PlatformData platformData, Platform platform, World box2DWorld) {
        super(data, platformData, platform, box2DWorld);

        // Centres are offsets from the body origin in data units, turned into world units by
        // dividing by 100 when the fixtures are made.
        PointF trunkPosition = new PointF();
        PointF trunkSize = new PointF();
        PointF branchPosition = new PointF();
        // Same branch box for every size; only its centre and angle vary.
        PointF branchSize = new PointF(30f, 10f);
        float branchAngle;

        // Right branches are tilted -35 degrees and left ones -145, the mirror angle about the
        // vertical. Left-branch cases also use their own texture and their own trunk and branch
        // centres.
        switch (data.sizeType) {
            case TreeWithBranchData.SIZE_TYPE_SMALL:
                if (data.branchSide == TreeWithBranchData.BRANCH_SIDE_RIGHT) {
                    graphic = new Graphic(
                            20,
                            new PointF(-30f, -64f),
                            new Size(62f, 104f),
                            new Size(64f, 128f),
                            new Rect(2f, 0f, 62f, 104f),
                            "img/play_screen/trunk_small.png");
                    trunkPosition.set(-13f, -3f);
                    branchPosition.set(6f, -23f);
                    branchAngle = -35f;
                } else {
                    graphic = new Graphic(
                            20,
                            new PointF(-29f, -104f),
                            new Size(62f, 104f),
                            new Size(64f, 128f),
                            new Rect(2f, 0f, 62f, 104f),
                            "img/play_screen/trunk_small_left_branch.png");
                    trunkPosition.set(16f, -43f);
                    branchPosition.set(-3f, -63f);
                    branchAngle = -145f;
                }
                // The small trunk is 32 by 86; the medium, large, XLARGE and XXLARGE cases use
                // heights 136, 174, 200 and 236.
                trunkSize.set(32f, 86f);
                break;
            case TreeWithBranchData.SIZE_TYPE_MEDIUM:
                if (data.branchSide == TreeWithBranchData.BRANCH_SIDE_RIGHT) {
                    graphic = new Graphic(
                            20,
                            new PointF(-30f, -128f),
                            new Size(62f, 155f),
                            new Size(64f, 256f),
                            new Rect(2f, 0f, 62f, 155f),
                            "img/play_screen/trunk_medium.png");
                    trunkPosition.set(-13f, -41f);
                    branchPosition.set(6f, -87f);
                    branchAngle = -35f;
                } else {
                    graphic = new Graphic(
                            20,
                            new PointF(-29f, -155f),
                            new Size(62f, 155f),
                            new Size(64f, 256f),
                            new Rect(2f, 0f, 62f, 155f),
                            "img/play_screen/trunk_medium_left_branch.png");
                    trunkPosition.set(16f, -68f);
                    branchPosition.set(-2f, -114f);
                    branchAngle = -145f;
                }
                trunkSize.set(32f, 136f);
                break;
            case TreeWithBranchData.SIZE_TYPE_LARGE:
                if (data.branchSide == TreeWithBranchData.BRANCH_SIDE_RIGHT) {
                    graphic = new Graphic(
                            20,
                            new PointF(-30f, -128f),
                            new Size(62f, 193f),
                            new Size(64f, 256f),
                            new Rect(2f, 0f, 62f, 193f),
                            "img/play_screen/trunk_large.png");
                    trunkPosition.set(-13f, -22f);
                    branchPosition.set(6f, -87f);
                    branchAngle = -35f;
                } else {
                    graphic = new Graphic(
                            20,
                            new PointF(-29f, -193f),
                            new Size(62f, 193f),
                            new Size(64f, 256f),
                            new Rect(2f, 0f, 62f, 193f),
                            "img/play_screen/trunk_large_left_branch.png");
                    trunkPosition.set(16f, -87f);
                    branchPosition.set(-2f, -151f);
                    branchAngle = -145f;
                }
                trunkSize.set(32f, 174f);
                break;
            case TreeWithBranchData.SIZE_TYPE_XLARGE:
                if (data.branchSide == TreeWithBranchData.BRANCH_SIDE_RIGHT) {
                    graphic = new Graphic(
                            20,
                            new PointF(1f, 1f),
                            new Size(63f, 219f),
                            new Size(64f, 256f),
                            new Rect(1f, 1f, 63f, 219f),
                            "img/play_screen/trunk_xlarge.png");
                    trunkPosition.set(18f, 120f);
                    branchPosition.set(37f, 42f);
                    branchAngle = -35f;
                } else {
                    graphic = new Graphic(
                            20,
                            new PointF(-30f, -219f),
                            new Size(63f, 219f),
                            new Size(64f, 256f),
                            new Rect(1f, 1f, 63f, 219f),
                            "img/play_screen/trunk_xlarge_left_branch.png");
                    trunkPosition.set(16f, -100f);
                    branchPosition.set(-2f, -177f);
                    branchAngle = -145f;
                }
                trunkSize.set(32f, 200f);
                break;
            case TreeWithBranchData.SIZE_TYPE_XXLARGE:
                if (data.branchSide == TreeWithBranchData.BRANCH_SIDE_RIGHT) {
                    graphic = new Graphic(
                            20,
                            new PointF(1f, 1f),
                            new Size(63f, 255f),
                            new Size(64f, 256f),
                            new Rect(1f, 1f, 63f, 255f),
                            "img/play_screen/trunk_xxlarge.png");
                    trunkPosition.set(17f, 138f);
                    branchPosition.set(36f, 43f);
                    branchAngle = -35f;
                } else {
                    graphic = new Graphic(
                            20,
                            new PointF(-30f, -255f),
                            new Size(63f, 255f),
                            new Size(64f, 256f),
                            new Rect(1f, 1f, 63f, 255f),
                            "img/play_screen/trunk_xxlarge_left_branch.png");
                    trunkPosition.set(16f, -118f);
                    branchPosition.set(-3f, -213f);
                    branchAngle = -145f;
                }
                trunkSize.set(32f, 236f);
                break;
            // An unknown sizeType sets only the angle, leaving the sizes and centres at PointF's
            // default (0, 0).
            default:
                branchAngle = 0f;
        }

        // Attached once, after the switch has chosen the graphic for the size and side.
        addChild(graphic);

        PolygonShape trunkShape = new PolygonShape();
        // setAsBox takes half extents, hence the division by 2 before scaling by 100. The medium
        // right-branch trunk, 32 by 136 centred at (-13, -41), becomes half extents 0.16 by 0.68
        // centred at (-0.13, -0.41).
        trunkShape.setAsBox(
                trunkSize.x / 2f / 100f,
                trunkSize.y / 2f / 100f,
                new Vec2(trunkPosition.x / 100f, trunkPosition.y / 100f),
                0f);

        FixtureDef trunkFixtureDef = new FixtureDef();
        trunkFixtureDef.shape = trunkShape;
        // Density is left at the FixtureDef default.
        trunkFixtureDef.restitution = .4f;

        physicsBody.createFixture(trunkFixtureDef);

        PolygonShape branchShape = new PolygonShape();
        // The branch has half extents of 0.15 by 0.05 and is rotated about its own centre.
        branchShape.setAsBox(
                branchSize.x / 2f / 100f,
                branchSize.y / 2f / 100f,
                new Vec2(branchPosition.x / 100f, branchPosition.y / 100f),
                (float) (branchAngle * (Math.PI / 180f)));

        // Box2D copies the shape into each new fixture, so the def is reused with the branch shape
        // swapped in, keeping restitution 0.4.
        trunkFixtureDef.shape = branchShape;
        physicsBody.createFixture(trunkFixtureDef);
    }


}
