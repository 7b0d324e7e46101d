/*
 * A final Monster subclass whose named constructor applies skills to the new instance.
 */
package unnamed;

public final class Combatant extends Monster {
	public Combatant(int id, String name) {
		super(id, name, 1);
		applySkills(this);
	}

	public Combatant() {
	}
}
