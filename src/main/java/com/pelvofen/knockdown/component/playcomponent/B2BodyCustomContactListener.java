/*
 * Turns JBox2D contact callbacks into flags and impulse values on each body's user data, so game
 * objects can react later in their own update instead of inside the physics step. beginContact
 * records what a ball touched and when a box lands on ground; endContact clears those live states
 * and raises boundary-wall flags; postSolve, which runs after the solver for touching contacts,
 * stores the largest normal impulse as hit intensity for ball-box, ball-hard, box-box and box-hard
 * pairs. Ground, platform, tree and wood count as hard bodies. Every branch casts by the type
 * code, so the code must match the user data's class.
 */
package com.pelvofen.knockdown.component.playcomponent;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.dynamics.contacts.Contact;

public class B2BodyCustomContactListener implements ContactListener
{

	@Override
	public void beginContact(Contact contact)
	{
		// Bodies without user data make this null and are skipped below; any user data present
		// must be a B2BodyUserData or the cast fails.
		B2BodyUserData bodyUserData1=(B2BodyUserData)contact.m_fixtureA.m_body.getUserData();
		B2BodyUserData bodyUserData2=(B2BodyUserData)contact.m_fixtureB.m_body.getUserData();
		
		if(bodyUserData1!=null && bodyUserData2!=null)
		{
			// If fixture A is a ball, B is taken as what it touched even when B is also a ball,
			// and only A gets flagged.
			B2BodyUserData touchedBy=null;
			B2BallBodyUserData ballBodyUserData=null;
			
			//find which of the two bodies is the ball and what it touched
			if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BALL)
			{
				ballBodyUserData=(B2BallBodyUserData)bodyUserData1;
				touchedBy=bodyUserData2;
			}
			else if(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BALL)
			{
				
				ballBodyUserData=(B2BallBodyUserData)bodyUserData2;
				touchedBy=bodyUserData1;
			}
			
			//A OR B IS BALL BODY
			if(ballBodyUserData!=null)
			{
				// A ball pair ends the chain here, so the box-ground checks never run for it. If
				// several contacts begin in one step, only the last id survives, since Ball reads
				// hasHittedAnybody once per update.
				ballBodyUserData.hasHittedAnybody=true;
				ballBodyUserData.contactedBodyUserDataID=touchedBy.getID();	
				ballBodyUserData.isInContactOfAnybody=true;
				
			}
			//A IS BOX BODY TOUCHING GROUND
			else if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_GROUND)
			{
				((B2BoxBodyUserData)bodyUserData1).isInContactOfGroundBody=true;
				
			}
			//B IS BOX BODY TOUCHING GROUND
			else if(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_GROUND)
			{
				((B2BoxBodyUserData)bodyUserData2).isInContactOfGroundBody=true;
				
			}
		}
	}

	@Override
	public void endContact(Contact contact)
	{
		B2BodyUserData bodyUserData1=(B2BodyUserData)contact.m_fixtureA.m_body.getUserData();
		B2BodyUserData bodyUserData2=(B2BodyUserData)contact.m_fixtureB.m_body.getUserData();
		
		// Two independent chains follow: the first clears the ball's touching flag whatever it
		// touched, the second raises boundary-wall flags and clears box-ground contact. Wall flags
		// are set when a contact ends, not when it begins.
		if(bodyUserData1!=null && bodyUserData2!=null)
		{	
			// Touching is one boolean, not a count, so ending one contact clears it even while the
			// ball still rests on another body, which restarts Ball's touch timer.
			if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BALL)
			{
				((B2BallBodyUserData)bodyUserData1).isInContactOfAnybody=false;
			}
			else if(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BALL)
			{
				((B2BallBodyUserData)bodyUserData2).isInContactOfAnybody=false;
			}
			
			//A IS BALL BODY , TOUCHING BOUNDRY WALL
			if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BALL &&
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BOUNDRY_WALL)
			{
				((B2BallBodyUserData)bodyUserData1).hasHittedBoundryWallBody=true;	
			}
			//B IS BALL BODY , TOUCHING BOUNDRY WALL
			else if(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BALL &&
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BOUNDRY_WALL)
			{
				((B2BallBodyUserData)bodyUserData2).hasHittedBoundryWallBody=true;	
				
			}
			//A IS BOX BODY TOUCHING GROUND
			else if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_GROUND)
			{
				((B2BoxBodyUserData)bodyUserData1).isInContactOfGroundBody=false;
				
			}
			//B IS BOX BODY TOUCHING GROUND
			else if(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_GROUND)
			{
				((B2BoxBodyUserData)bodyUserData2).isInContactOfGroundBody=false;
				
			}
			//A IS BOX BODY TOUCHING BOUNDRY WALL
			else if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BOUNDRY_WALL)
			{
				((B2BoxBodyUserData)bodyUserData1).hasHittedBoundryWallBody=true;
			}
			//B IS BOX BODY TOUCHING BOUNDRY WALL
			else if(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BOUNDRY_WALL)
			{
				((B2BoxBodyUserData)bodyUserData2).hasHittedBoundryWallBody=true;
				
			}
		}	
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold)
	{	
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) 
	{
		B2BodyUserData bodyUserData1=null;
		B2BodyUserData bodyUserData2=null;
		// Starts at 0, so the largest positive normal impulse wins and non-positive ones leave 0;
		// impulses {0.4, 1.2} give 1.2.
		float hitForce=0;
		
		bodyUserData1=(B2BodyUserData)contact.m_fixtureA.m_body.getUserData();
		bodyUserData2=(B2BodyUserData)contact.m_fixtureB.m_body.getUserData();

		if(bodyUserData1!=null && bodyUserData2!=null)
		{
			for(int i=0;i<impulse.normalImpulses.length;i++)
			{
				if(hitForce< impulse.normalImpulses[i])
				{
					hitForce=impulse.normalImpulses[i];
				}
			}


			B2BoxBodyUserData boxBodyUserData=null;
			B2BallBodyUserData ballBodyUserData=null;
			//A IS BOX BODY
			if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BALL)
				boxBodyUserData=(B2BoxBodyUserData)bodyUserData1;
			//B IS BOX BODY
			else if(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BALL)
				boxBodyUserData=(B2BoxBodyUserData)bodyUserData2;

			//BOX BODY HIT BY BALL BODY
			if(boxBodyUserData!=null)
			{
				// Overwritten for each solved contact, so with several contacts in one step the
				// last one solved wins, not the strongest.
				boxBodyUserData.hasHittedBallBody=true;
				boxBodyUserData.ballHitIntensity=hitForce;
			}

			//A IS BALL BODY ,AND B IS HARD BODY
			if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BALL &&
					(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_GROUND ||
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_PLATFORM ||
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_TREE ||
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_WOOD))
				ballBodyUserData=(B2BallBodyUserData)bodyUserData1;
			//B IS BALL BODY AND A IS HARD BODY
			else if(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BALL &&
					(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_GROUND ||
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_PLATFORM ||
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_TREE ||
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_WOOD))
				ballBodyUserData=(B2BallBodyUserData)bodyUserData2;

			//BALL BODY HIT A HARD BODY
			if(ballBodyUserData!=null)
			{
				// Ball.update plays a sound only above 0.3, using this value as volume, then
				// clears both fields.
				ballBodyUserData.hasHittedAnyHardBody=true;
				ballBodyUserData.hardBodyHitIntensity=hitForce;
			}

			//A IS BOX BODY
			if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BOX)
			{
				// Only fixture A's box is flagged for a box-box pair; B is left unchanged by this
				// contact.
				B2BoxBodyUserData boxBodyUserData1=(B2BoxBodyUserData)bodyUserData1;
				boxBodyUserData1.hasHittedOtherBoxBody=true;
				boxBodyUserData1.otherBoxBodyHitIntensity=hitForce;
			}

			// Needed because a box hit by a ball is still held here; without the reset it would
			// also be marked as a hard-body hit.
			boxBodyUserData=null;
			//A IS BOX BODY
			if(bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_BOX &&
					(bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_GROUND ||
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_PLATFORM ||
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_TREE ||
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_WOOD))
				boxBodyUserData=(B2BoxBodyUserData)bodyUserData1;
			//B IS BOX BODY
			else if( (bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_GROUND ||
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_PLATFORM ||
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_TREE ||
					bodyUserData1.getBodyType()==B2BodyUserData.BODY_TYPE_WOOD) &&
					bodyUserData2.getBodyType()==B2BodyUserData.BODY_TYPE_BOX)
				boxBodyUserData=(B2BoxBodyUserData)bodyUserData2;

			if(boxBodyUserData!=null)
			{
				boxBodyUserData.hasHittedAnyHardBody=true;
				boxBodyUserData.hardBodyHitIntensity=hitForce;
			}
		}	
	}


}
